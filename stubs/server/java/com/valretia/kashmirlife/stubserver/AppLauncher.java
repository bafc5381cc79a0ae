package com.valretia.kashmirlife.stubserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.IntroActivity;
import com.valretia.kashmirlife.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user would, against the stand-in server: the host's part
 * only. Run it with {@code mvn -B test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit()
                .putString("demo_site_url", server.url()).commit();
        app.onCreate();
        Config.API_BASE_URL = server.url() + "/youtube/v3/playlistItems";
        Config.LIST_OF_PLAYLIST = server.url() + "/youtube/v3/playlists";
        Config.YT_SEARCH = server.url() + "/youtube/v3/search";

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            // The first launch shows the intro: tap through its pages as a user would.
            System.out.println("SplashActivity opened IntroActivity");
            Activity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
            while (!intro.isFinishing()) {
                ArrayList<View> buttons = new ArrayList<>();
                intro.getWindow().getDecorView().findViewsWithText(buttons, "NEXT", View.FIND_VIEWS_WITH_TEXT);
                intro.getWindow().getDecorView().findViewsWithText(buttons, "DONE", View.FIND_VIEWS_WITH_TEXT);
                buttons.get(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(splash).receiveResult(next, shadowOf(intro).getResultCode(), null);
            next = null;
        }
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(main.getClass().getSimpleName() + " shows:");
        print(main.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
