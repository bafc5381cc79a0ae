package com.valretia.kashmirlife.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.kashmirlife.Config;

import java.util.List;

/**
 * Keeps the post web view on its article: links to the post's images open in an image viewer,
 * links to the own site open as posts in the app, other links leave for a browser.
 */
public class CustomWebViewClient extends WebViewClient {

    private Context mContext;
    private List<String> images;

    public CustomWebViewClient(Context context, List<String> images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The rewritten own-site links point at "#" of the asset base url; their onclick handles them.
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        if (images.contains(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (url.startsWith(Config.SITE_URL)) {
            WebAppInterface.openPost(mContext, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return true;
    }
}
