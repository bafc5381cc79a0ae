package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads: options of a native ad request, made with {@link Builder}.
 */
public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
