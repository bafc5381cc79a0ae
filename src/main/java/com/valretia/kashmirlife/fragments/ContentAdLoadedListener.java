/*
 * Adds each loaded content native ad to the fragment's mNativeAds list and calls loadNativeAd with
 * this listener's count plus one; with NUMBER_OF_ADS at 1, a listener created with count 0
 * triggers insertion of the stored ads.
 */
package com.valretia.kashmirlife.fragments;

import com.google.android.gms.ads.formats.NativeContentAd;

class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final MixedContentFragment fragment;
    final int adLoadCount;

    ContentAdLoadedListener(MixedContentFragment fragment, int adLoadCount) {
        this.fragment = fragment;
        this.adLoadCount = adLoadCount;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        fragment.mNativeAds.add(nativeContentAd);
        fragment.loadNativeAd(adLoadCount + 1);
    }
}
