/*
 * Drives the home toolbar's menu. Each menu id is fired in turn, and the activity it starts is
 * compared with the screen class at the same index. The two arrays must therefore stay the same
 * length and order.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbarMain);
        int[] items = {R.id.action_main_search, R.id.action_main_saved, R.id.action_main_videos,
                R.id.action_main_notifications, R.id.action_main_customise, R.id.action_main_theme,
                R.id.action_main_language, R.id.action_main_about, R.id.action_main_about_kl};
        Class<?>[] screens = {SearchActivity.class, OfflinePosts.class, PostListActivity.class,
                NotificationsActivity.class, AddContentActivity.class, ThemeChangeActivity.class,
                LanguageActivity.class, About.class, AboutKL.class};
        // performIdentifierAction must report each item as performed, and each pass then reads the
        // one intent that item started.
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The videos item opens the post list screen, so it alone is also checked for the
            // youtubeFrag and yt_playlist extras being true.
            if (items[i] == R.id.action_main_videos) {
                assertTrue(next.getBooleanExtra("youtubeFrag", false));
                assertTrue(next.getBooleanExtra("yt_playlist", false));
            }
        }
    }
}
