/*
 * Stores each loaded app-install native ad in the fragment's shared mNativeAds list, then passes
 * the next load count to loadNativeAd, which inserts the stored ads into the feed once that count
 * reaches NUMBER_OF_ADS.
 */
package com.valretia.kashmirlife.fragments;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final MixedContentFragment fragment;
    final int adLoadCount;

    AppInstallAdLoadedListener(MixedContentFragment fragment, int adLoadCount) {
        this.fragment = fragment;
        this.adLoadCount = adLoadCount;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        fragment.mNativeAds.add(nativeAppInstallAd);
        fragment.loadNativeAd(adLoadCount + 1);
    }
}
