package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: callbacks of an ad request; override the ones needed.
 */
public abstract class AdListener {

    /** Called when an ad was loaded; never happens with this stand-in. */
    public void onAdLoaded() {
    }

    /** Called when a request failed, with one of the AdRequest.ERROR_CODE_ values. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
