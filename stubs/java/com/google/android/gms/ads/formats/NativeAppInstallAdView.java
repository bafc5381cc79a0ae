package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads: the layout root of an app install ad. The app registers the
 * views that show each asset, fills them and then hands over the ad with setNativeAd.
 */
public class NativeAppInstallAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setNativeAd only keeps the ad in this stub; the SDK's view also uses it to record
     * impressions and to make the registered asset views open the ad when tapped.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View priceView) {
        this.priceView = priceView;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View starRatingView) {
        this.starRatingView = starRatingView;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View storeView) {
        this.storeView = storeView;
    }
}
