package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads: the assets of an app install ad.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getIcon();

    /** Null when the ad has no price. */
    public abstract CharSequence getPrice();

    /** Null when the ad names no store. */
    public abstract CharSequence getStore();

    /** Null when the ad has no rating. */
    public abstract Double getStarRating();
}
