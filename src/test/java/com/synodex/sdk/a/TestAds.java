/*
 * Resets the SDK singletons and each network's no-fill switch so every test starts with all
 * networks filling, and reads back through ShadowLog what the code under test wrote to the Android
 * log. Messages to Unity are the lines under UnityPlayer.TAG; ad event records are the AdsUtils
 * lines prefixed "logEvent " and parsed as JSON, which the show check then searches.
 */
package com.synodex.sdk.a;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests read, the messages Unity is sent and the ad event records, and a fresh ad
 * library with every network filling.
 */
public class TestAds {

    public static void reset() {
        AdsUtils.instance = null;
        FBAdsSDK.instance = null;
        AdmobSDK.instance = null;
        UnityAdsSDK.instance = null;
        AudienceNetworkAds.testNoFill = false;
        MobileAds.testNoFill = false;
        UnityAds.testNoFill = false;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> unitySent() {
        return logs(UnityPlayer.TAG);
    }

    public static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String message : logs(AdsUtils.class.getName())) {
            // Other lines under the AdsUtils tag are skipped; a prefixed line that is not valid
            // JSON throws JSONException out of the helper.
            if (message.startsWith("logEvent ")) {
                events.add(new JSONObject(message.substring("logEvent ".length())));
            }
        }
        return events;
    }

    public static boolean shown(AdsUtils.AdPlatform network, AdsUtils.AdPlatform adType, int adPlace) throws Exception {
        for (JSONObject event : events()) {
            // An event matches only when show equals 1 and the place agrees too; getInt throws if
            // any of the four keys is missing.
            if (event.getInt("adPlatform") == network.getValue() && event.getInt("adType") == adType.getValue()
                    && event.getInt("show") == 1 && event.getInt("adPlace") == adPlace) {
                return true;
            }
        }
        return false;
    }
}
