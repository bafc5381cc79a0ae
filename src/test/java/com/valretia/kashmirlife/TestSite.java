package com.valretia.kashmirlife;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points the app at the stand-in server the way a user's install reads its settings. */
public final class TestSite {
    private static StubServer server;

    private TestSite() {
    }

    /** Starts the stand-in once, stores it as demo_site_url and runs the app's start again. */
    public static StubServer use() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit()
                .putString("demo_site_url", server.url()).commit();
        app.onCreate();
        ApiClient.BASE_URL = Config.SITE_URL + "/wp-json/";
        ApiClient.retrofit = null;
        Config.API_BASE_URL = server.url() + "/youtube/v3/playlistItems";
        Config.LIST_OF_PLAYLIST = server.url() + "/youtube/v3/playlists";
        Config.YT_SEARCH = server.url() + "/youtube/v3/search";
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Taps a shown row as a finger would, down and up on its middle; true when the list took the touch. */
    public static boolean tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        boolean taken = list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    /** Runs a database call off the main thread, as the app's own tasks do, and returns its result. */
    public static <T> T off(final Callable<T> call) throws Exception {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }
}
