// Stand-in for Firebase Analytics (an analytics service, not rebuilt): it only logs that it started.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i("FirebaseAnalytics", "started for " + context.getPackageName());
        }
        return instance;
    }
}
