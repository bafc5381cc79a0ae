package com.valretia.kashmirlife;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valretia.kashmirlife.database.PostsDatabase;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.webview.VideoEnabledWebChromeClient;
import com.valretia.kashmirlife.webview.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
        // Glide keeps its disk cache of an earlier test's app; the share needs this app's cache.
        Glide.tearDown();
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                PostsDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
                return null;
            }
        });
    }

    /** Starts DetailActivity with the extra and waits until its post is shown. */
    static DetailActivity open(Intent intent) throws Exception {
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.loadingView).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    static Intent detail(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        return value instanceof Integer ? intent.putExtra(extra, (Integer) value) : intent.putExtra(extra, (String) value);
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShadowWebView web(DetailActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.postWebView));
    }

    @Test
    public void readsPostById() throws Exception {
        final DetailActivity activity = open(detail(DetailActivity.ARG_POSTID, 101));
        assertEquals("Apple growers debate the new river", text(activity, R.id.postTitleView));
        assertEquals("Tasavur Mushtaq", text(activity, R.id.author_name));
        assertEquals("Posted on Mar 30, 2019 06:47:00 PM", text(activity, R.id.autorDateView));
        assertEquals("15 Comments", text(activity, R.id.commentCountTextView));
        ShadowWebView.LoadDataWithBaseURL page = web(activity).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("href=\"defaultstyles.css\"") && page.data.contains("src=\"script.js\""));
        // The site's HTML gets the bundled assets and the bridge, not the device's files.
        WebSettings settings = ((WebView) activity.findViewById(R.id.postWebView)).getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());

        // Related posts: the post's categories, without the post itself, shown after a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment related = activity.getSupportFragmentManager().findFragmentByTag("relatedPost");
        assertEquals("45, 55", related.getArguments().getString("categories"));
        assertEquals("101", related.getArguments().getString("exclude"));
        assertEquals(View.VISIBLE, activity.relatedPostLayout.getVisibility());
        final RecyclerView row = related.getView().findViewById(R.id.recycler_view);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.getAdapter().getItemCount() == 10;
            }
        });

        // Share hands the featured image over through the FileProvider.
        final ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_share);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.valretia.kashmirlife.provider/cache/"));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("/apple-growers-debate-the-new-river-101/"));

        // The fab reads the post's text aloud.
        activity.fab.performClick();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()
                .startsWith("Apple growers gathered this week"));

        // A post the site doesn't have: an error toast, no crash, nothing to save.
        DetailActivity missing = Robolectric.buildActivity(DetailActivity.class, detail(DetailActivity.ARG_POSTID, 99999)).setup().get();
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Error: Not Found".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        shadowOf(missing).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Post not loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsPostBySlug() throws Exception {
        DetailActivity activity = open(detail(DetailActivity.ARG_POST_SLUG, "apple-growers-debate-the-new-river-101"));
        assertEquals("Apple growers debate the new river", text(activity, R.id.postTitleView));

        // Comments open for the loaded post, though it was asked for by slug.
        shadowOf(activity).clickMenuItem(R.id.action_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("comment_post", 0));
        assertTrue(comments.getBooleanExtra("allow_comments", false));

        // The page's script calls: an image opens for viewing, an own-site link opens its post.
        WebAppInterface android = (WebAppInterface) web(activity).getJavascriptInterface("Android");
        android.imageClicked(1);
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Config.SITE_URL + "/wp-content/uploads/2019/03/inline-101-2.jpg", image.getDataString());
        android.siteUrlClicked(Config.SITE_URL + "/houseboat-owners-rebuild-the-new-border-106/");
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("houseboat-owners-rebuild-the-new-border-106", post.getStringExtra(DetailActivity.ARG_POST_SLUG));
        web(activity).getWebViewClient().shouldOverrideUrlLoading(null, "https://example.org/report");
        assertEquals("https://example.org/report",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Full-screen video sets the window flags; Back leaves it before leaving the post.
        VideoEnabledWebChromeClient chrome = (VideoEnabledWebChromeClient) web(activity).getWebChromeClient();
        chrome.onShowCustomView(new View(activity), null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.onBackPressed();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readsSavedPostOffline() throws Exception {
        DetailActivity online = open(detail(DetailActivity.ARG_POSTID, 102));
        shadowOf(online).clickMenuItem(R.id.action_save);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Saved successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // No network: the post comes from the database, without related posts.
        ApiClient.BASE_URL = "http://127.0.0.1:1/wp-json/";
        ApiClient.retrofit = null;
        DetailActivity offline = open(detail(DetailActivity.ARG_POSTID, 102).putExtra(DetailActivity.ARG_OFFLINE, true));
        assertEquals("Houseboat owners count on the new valley", text(offline, R.id.postTitleView));
        assertTrue(web(offline).getLastLoadDataWithBaseURL().data.contains("Houseboat owners gathered"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(offline.getSupportFragmentManager().findFragmentByTag("relatedPost"));
        assertEquals(View.GONE, offline.relatedPostLayout.getVisibility());
    }

    @Test
    public void jsStringContentEscapesWhatCouldEndTheStringOrTag() throws Exception {
        Method escape = DetailActivity.class.getDeclaredMethod("jsStringContent", String.class);
        escape.setAccessible(true);
        assertEquals("http://s/a-b/?x=1", escape.invoke(null, "http://s/a-b/?x=1"));
        assertEquals("it\\u0027s \\u0022q\\u0022 \\u005c \\u003c/script\\u003e \\u0026\\u000a\\u2028",
                escape.invoke(null, "it's \"q\" \\ </script> &\n\u2028"));
    }

    @Test
    public void contentRewritesImagesAndOwnSiteLinks() throws Exception {
        final Post post = new Gson().fromJson("{\"id\":7,\"date\":\"2019-01-02T10:00:00\",\"title\":{\"rendered\":\"T\"},"
                + "\"content\":{\"rendered\":\"<img src='a.jpg' srcset='a-300.jpg 300w'><img src='b.jpg'>"
                + "<a href=\\\"" + Config.SITE_URL + "/o'k/\\\">own</a><a href='https://example.org/x'>out</a>\"}}", Post.class);
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                PostsDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).postsDao().insertAll(post);
                return null;
            }
        });
        Config.nightModeOn = true;
        DetailActivity activity = open(detail(DetailActivity.ARG_POSTID, 7).putExtra(DetailActivity.ARG_OFFLINE, true));
        String html = web(activity).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"a.jpg\" onclick=\"imageClicked(0)\">"));
        assertTrue(html, html.contains("<img src=\"b.jpg\" onclick=\"imageClicked(1)\">"));
        assertTrue(html, html.contains("<a href=\"#\" onclick=\"siteUrlClicked('" + Config.SITE_URL + "/o\\u0027k/')\">own</a>"));
        assertTrue(html, html.contains("<a href=\"https://example.org/x\">out</a>"));
        assertTrue(html, html.contains("background-color:#33343B"));
    }
}
