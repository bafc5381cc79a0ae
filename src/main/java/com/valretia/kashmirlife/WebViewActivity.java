/*
 * Loads the "URL" extra in a WebView with JavaScript turned on and uses the URL itself as the
 * toolbar title. The back key steps through the page history before it leaves the screen.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the web page of the "URL" extra. Links followed on it stay in this view.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme comes from the in-memory Config.DEF_THEME, not from arg_theme_color in
        // preferences as on the other screens.
        setTheme(Config.themes[Config.DEF_THEME]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarWebView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow closes the screen at once, skipping the page history that
                // the back key walks.
                finish();
            }
        });

        String url = getIntent().getStringExtra("URL");
        getSupportActionBar().setTitle(url);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links the back key is pressed twice to return to the
        // first page, and a third press closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
