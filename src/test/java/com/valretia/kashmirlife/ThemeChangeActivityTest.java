/*
 * Checks the colour picker: its grid shows one swatch per entry of Config.themes, a tap marks the
 * swatch and tints the toolbar, and confirming the restart dialog on back stores the index in
 * arg_theme_color and starts the splash. The splash built from that intent then leads to a
 * MainActivity and a WebViewActivity whose theme primary is the picked blue.
 */
package com.valretia.kashmirlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /**
     * Resolves colorPrimary through the context's theme with references followed, so value.data
     * holds the final colour and not a resource id.
     */
    private static int primaryOf(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void pickedThemeIsKeptOnRestartAndAppliedOnNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A returning user: the intro was shown at the first launch.
        app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit().putBoolean("intro_screen", true).commit();
        ThemeChangeActivity activity = Robolectric.buildActivity(ThemeChangeActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.colorRecycler);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewByPosition gives null for a row not laid out, so the wait holds until
                // all 20 swatches exist.
                return grid.getChildCount() == 20;
            }
        });
        // Swatch i shows the primary colour of Config.themes[i].
        assertEquals(20, Config.themes.length);
        for (int i = 0; i < 20; i++) {
            CardView card = (CardView) grid.getLayoutManager().findViewByPosition(i);
            assertEquals(primaryOf(new ContextThemeWrapper(app, Config.themes[i])),
                    card.getCardBackgroundColor().getDefaultColor());
        }

        // By the loop above, swatch 6 shows the primary of Config.themes[6], so this expects that
        // theme's primary to equal md_blue_500.
        int blue = app.getResources().getColor(R.color.md_blue_500);
        grid.getLayoutManager().findViewByPosition(6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(6)
                .findViewById(R.id.colorCheckImage).getVisibility());
        assertEquals(blue, ((ColorDrawable) activity.findViewById(R.id.colorChangerToolbar).getBackground()).getColor());

        // Back asks to restart; confirming must keep the pick.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference keeps the position, 6, not the colour; with the default of 0, a missing
        // write would read 0 and fail.
        assertEquals(6, app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).getInt("arg_theme_color", 0));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // Only create runs; waiting for finishing lets the splash's work end before its started
        // intent is read.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).create().get();
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(blue, primaryOf(Robolectric.buildActivity(MainActivity.class, home).setup().get()));
        assertEquals(blue, primaryOf(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("URL", Config.SITE_URL)).setup().get()));
    }
}
