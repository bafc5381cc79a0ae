package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads: a banner view that never loads an ad. Each request fails on the
 * main thread after the current call returns, so a listener set right after loadAd hears it.
 */
public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final int errorCode = MobileAds.failureCode();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    /** Drops pending reports and the listener. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
