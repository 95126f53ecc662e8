// Stand-in for Google Play services' availability check (a service of the device): there is
// nothing to install or update here, so the check only logs that it ran.
package com.google.android.gms.common;

import android.app.Activity;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
        Log.i("GoogleApiAvailability", "Google Play services available");
    }
}
