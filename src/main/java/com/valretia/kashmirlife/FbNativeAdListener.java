package com.valretia.kashmirlife;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FbNativeAdListener implements NativeAdListener {

    final DetailActivity activity;

    FbNativeAdListener(DetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("FbNativeAds", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Native ad failed to load
        Log.e("FbNativeAds", "Native ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Native ad is loaded and ready to be displayed
        Log.d("FbNativeAds", "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d("FbNativeAds", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("FbNativeAds", "Native ad impression logged!");
    }

}
