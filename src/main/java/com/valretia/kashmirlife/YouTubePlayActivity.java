/*
 * Opens youtube.com/embed/ followed by the videoId extra in a WebView, with JavaScript, a chrome
 * client and a view client set.
 */
package com.valretia.kashmirlife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the YouTube video of the "videoId" extra from its embed page.
 */
public class YouTubePlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_play);

        WebView webView = (WebView) findViewById(R.id.youtubeWebView);
        // JavaScript has to be on for the embed page's player to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // If the extra is missing, Java string concatenation appends the text null to the path.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId"));
    }
}
