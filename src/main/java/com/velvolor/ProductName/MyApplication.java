/*
 * An Application subclass with multidex support that initializes the Audience Network SDK when the
 * application is created.
 */
package com.velvolor.ProductName;

import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize Audience Network SDK
        AudienceNetworkAds.initialize(this);
    }
}
