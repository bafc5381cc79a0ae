package com.valretia.kashmirlife.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.valretia.kashmirlife.DetailActivity;

import java.util.List;

/**
 * JavaScript interface ("Android") of the post web view. The page's images and own-site links
 * call it through script.js.
 */
public class WebAppInterface {

    private Context mContext;
    private List<String> images;

    /**
     * @param webView the web view the interface is added to
     * @param images  the image urls of the post, in the order of their imageClicked index
     */
    public WebAppInterface(Context context, VideoEnabledWebView webView, List<String> images) {
        this.mContext = context;
        this.images = images;
    }

    /**
     * Opens the i-th image of the post in an image viewer.
     */
    @JavascriptInterface
    public void imageClicked(int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(images.get(i)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Opens a link to the own site as a post in the app, found by the slug of the url.
     */
    @JavascriptInterface
    public void siteUrlClicked(String url) {
        openPost(mContext, url);
    }

    /**
     * Starts DetailActivity for the post whose permalink is url. The slug is the last path segment,
     * e.g. "http://site/2019/01/02/some-post/" gives "some-post".
     */
    static void openPost(Context context, String url) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.ARG_POST_SLUG, Uri.parse(url).getLastPathSegment());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
