/*
 * An activity on top of the Unity player that shows a splash overlay, starts analytics and the ad
 * manager, and relays ad traffic between the game and AdsUtils. The public showAds, closeAds and
 * isLoaded methods take JSON strings or ad-type ordinals and drive AdsUtils. AdsUtils events
 * return through the listener set up in initAds, and SendMessage2u3d posts them as JSON to the
 * UnityAdsAndAdmob object. The adPlace field is shared: showAds sets it and the close and reward
 * callbacks echo it back, so it always holds the placement from the latest showAds call.
 */
package com.velvolor.ProductName;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.synodex.sdk.a.AdsUtils;
import com.synodex.sdk.a.Logger;
import com.game.Brickcrusher.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate. isLoaded and showToast dereference it, so they depend on onCreate having
     * run.
     */
    MainActivity activity;
    FrameLayout splashLayout = null;

    int reward = 0;
    /**
     * Stays -1 until showAds parses a placement.
     */
    int adPlace = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The splash is added on top of the Unity content with addContentView, and the delayed
        // runnable below removes it.
        splashLayout = new FrameLayout(this);
        ImageView iv = new ImageView(this);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.unity_static_splash);
        splashLayout.addView(iv);
        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        par.gravity = Gravity.CENTER;
        addContentView(splashLayout, par);
        // Called only to start analytics; the returned instance is discarded.
        FirebaseAnalytics.getInstance(this);
        initAds();

        Log.d("test", "onCreate");
        UMGameAgent.init(this);
        InitGamekeyValue();


        // Remove the splash overlay after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);
                    Log.d("test", "remove splash");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);

        // Asks the user to install or update Play services if they are unavailable; onResume
        // repeats the check.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
    }

    /**
     * Sends a JSON object with the UmengID and UmengChannel keys to the InitGamekeyValue method of
     * the UnityAdsAndAdmob object.
     */
    public void InitGamekeyValue() {
        try {
            JSONObject object = new JSONObject();
            object.put("UmengID", "YOUR_UMENG_APP_KEY");
            object.put("UmengChannel", "1");
            UnityPlayer.UnitySendMessage("UnityAdsAndAdmob", "InitGamekeyValue",
                    object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the trimmed manifest meta-data string. It returns the empty string when there is no
     * meta-data bundle, when the key is absent (trim on null throws and is caught) or when any
     * lookup fails.
     */
    public static String getMetaData(Context context, String name) {
        String mMetaData = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                mMetaData = bundle.getString(name).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMetaData;
    }

    /**
     * Logs the purchase to Answers with the price in USD, using the name as both item name and
     * item id.
     */
    public void afterPurchase(String name, float price) {
        Answers.getInstance().logPurchase(new PurchaseEvent());
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(price))
                .putCurrency(Currency.getInstance("USD"))
                .putItemName(name)
                .putItemId(name)
                .putSuccess(true));
    }


    /**
     * Check times and the per-type platform lists are set before init. setAdSequence takes one
     * list each for banner, interstitial and reward video, in that order.
     */
    public void initAds() {

        AdsUtils.getInstance().setInterstitialsCheckTime(10000);
        AdsUtils.getInstance().setRewardVideoCheckTime(10000);

        AdsUtils.getInstance().setAdSequence(
                new int[]{AdsUtils.AdPlatform.ADMOB_BANNER.getValue()},
                new int[]{
                        AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue(),
                        AdsUtils.AdPlatform.ADMOB_INTERSTITIAL.getValue(),
                        AdsUtils.AdPlatform.UNITYADS_VIDEO.getValue(),
                },
                new int[]{
                        AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue(),
                        AdsUtils.AdPlatform.ADMOB_REWARDVIDEO.getValue(),
                        AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO.getValue(),
                });

        AdsUtils.getInstance().init(activity, new AdsUtils.AdsUtilsListener() {
            @Override
            public void onLoaded(AdsUtils.AdType adType, AdsUtils.AdPlatform adPlatform) {
            }

            @Override
            public void onError(AdsUtils.AdType adType, AdsUtils.AdPlatform adPlatform, String msg) {
            }

            // Forwards the status with the same LoadControllerState message and keys that isLoaded
            // sends.
            @Override
            public void onAdStatus(AdsUtils.AdType adType, int status) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("adType", adType.ordinal());
                    object.put("status", status);
                    SendMessage2u3d("LoadControllerState", object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(AdsUtils.AdType adType, AdsUtils.AdPlatform adPlatform) {
                // Only interstitial closes from platforms other than the FB reward-video one
                // notify the game, tagged with the current adPlace. In TEST_MODE a close from NOAD
                // also shows a toast.
                try {
                    if (adPlatform.getValue() != AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue()
                            && adType == AdsUtils.AdType.INTERSTITIAL) {
                        JSONObject object = new JSONObject();
                        object.put("adType", adType.ordinal());
                        object.put("adPlace", adPlace);
                        SendMessage2u3d("InterstitialControllerState", object.toString());
                    }

                    if (adPlatform.getValue() == AdsUtils.AdPlatform.NOAD.getValue() && AdsUtils.TEST_MODE) {
                        showToast(adType + " no ad");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onImpression(AdsUtils.AdType adType, AdsUtils.AdPlatform adPlatform) {
            }

            @Override
            public void onReward(AdsUtils.AdType adType, AdsUtils.AdPlatform adPlatform, int amount) {
                // Rewards of zero or less are dropped without telling the game. The message name
                // VedioControllerState is kept exactly as spelled.
                if (amount > 0) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("adType", adType.ordinal());
                        object.put("adPlace", adPlace);
                        object.put("reward", amount);
                        SendMessage2u3d("VedioControllerState", object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Example: {"adType":1,"adPlace":3} stores 3, passes it to setAdPlace and shows an
     * interstitial. For any adType other than 0, 1 or 2, adPlace is still updated but nothing is
     * shown. A missing adType key throws before anything changes, and the exception is caught.
     */
    public void showAds(String jsonString) {
        try {
            Logger.d(this, "showAds " + jsonString);
            reward = 0;
            JSONObject object = new JSONObject(jsonString);
            int adType = object.getInt("adType");
            adPlace = object.getInt("adPlace");

            if (adType == 0) {
                AdsUtils.getInstance().setAdPlace(adPlace);
                AdsUtils.getInstance().showBannerAd();
            } else if (adType == 1) {
                AdsUtils.getInstance().setAdPlace(adPlace);
                AdsUtils.getInstance().showInterstitialAd();
            } else if (adType == 2) {
                AdsUtils.getInstance().setAdPlace(adPlace);
                AdsUtils.getInstance().showRewardVideoAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only adType 0, the banner, can be closed here; other values are parsed and ignored.
     */
    public void closeAds(String jsonString) {
        try {
            Logger.d(this, "closeAds " + jsonString);
            JSONObject object = new JSONObject(jsonString);
            int adType = object.getInt("adType");
            if (adType == 0) {
                AdsUtils.getInstance().closeBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and compares against enum ordinals. An unmatched adType reports status
     * 0, and the reply echoes the raw int received.
     */
    public void isLoaded(final int adType) {
        Logger.d(this, "isLoaded " + adType);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                if (adType == AdsUtils.AdType.BANNER.ordinal()) {
                    loaded = AdsUtils.getInstance().isLoadedBanner();
                } else if (adType == AdsUtils.AdType.INTERSTITIAL.ordinal()) {
                    loaded = AdsUtils.getInstance().isLoadedInterstitial();
                } else if (adType == AdsUtils.AdType.REWARDVIDEO.ordinal()) {
                    loaded = AdsUtils.getInstance().isLoadedRewardVideo();
                }

                try {
                    JSONObject object = new JSONObject();
                    object.put("adType", adType);
                    object.put("status", loaded ? 1 : 0);
                    SendMessage2u3d("LoadControllerState", object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static, so it needs no instance; every message goes to the UnityAdsAndAdmob object.
     */
    static public void SendMessage2u3d(String method, String msg) {
        Logger.d("synodexSDKa", "SendMessage2u3d " + msg);
        UnityPlayer.UnitySendMessage("UnityAdsAndAdmob", method, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards the pause to AdsUtils after the Unity activity has paused.
        AdsUtils.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwards the resume to AdsUtils once super.onResume has run.
        AdsUtils.getInstance().onResume(this);
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
    }

    public void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
