package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads: the assets of a content ad.
 */
public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public abstract List<NativeAd.Image> getImages();

    /** Null when the ad has no logo. */
    public abstract NativeAd.Image getLogo();
}
