package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which never loads an ad: requests made before initialize fail
 * with ERROR_CODE_INTERNAL_ERROR, later ones with ERROR_CODE_NO_FILL.
 */
public class MobileAds {

    static boolean initialized;

    public static void initialize(Context context, String applicationId) {
        initialized = true;
    }

    static int failureCode() {
        return initialized ? AdRequest.ERROR_CODE_NO_FILL : AdRequest.ERROR_CODE_INTERNAL_ERROR;
    }
}
