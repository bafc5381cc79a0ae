/*
 * Logs a failed native ad load and still calls loadNativeAd with the count plus one, so ads stored
 * earlier are inserted into the feed even though this one failed.
 */
package com.valretia.kashmirlife.fragments;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class NativeAdFailureListener extends AdListener {
    final MixedContentFragment fragment;
    final int adLoadCount;

    NativeAdFailureListener(MixedContentFragment fragment, int adLoadCount) {
        this.fragment = fragment;
        this.adLoadCount = adLoadCount;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        fragment.loadNativeAd(adLoadCount + 1);
    }
}
