// Stand-in for Google Play services' availability check (com.google.android.gms.common): Play
// services is a device service that this host lacks, so it always answers SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        // Any nonzero code counts here; the library accepts only a few resolvable codes.
        return errorCode != ConnectionResult.SUCCESS;
    }
}
