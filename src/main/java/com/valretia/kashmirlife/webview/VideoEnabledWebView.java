package com.valretia.kashmirlife.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the post screen. Full-screen video is handled by the VideoEnabledWebChromeClient set
 * on it.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
