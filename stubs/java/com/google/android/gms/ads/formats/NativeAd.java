package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads: base of the native ad formats. None is ever loaded.
 */
public abstract class NativeAd {

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
