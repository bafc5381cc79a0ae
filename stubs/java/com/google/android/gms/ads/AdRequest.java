package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: a request for an ad, made with {@link Builder}.
 */
public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
