/*
 * Checks the language picker end to end under Robolectric. A tap on a row of the language list
 * stores that row's index under "site_url_index" in the app's shared preferences, makes the
 * matching locale the default, and restarts the app at the splash screen. The test then checks
 * that the choice outlives the screen: a newly built activity uses it, a rerun of the
 * application's onCreate reads it back, and the home feed, started with another stored index,
 * applies it.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.valretia.kashmirlife.models.category.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void pickedLanguageIsStoredAppliedAndRestartsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.languageListView);
        String[] names = app.getResources().getStringArray(R.array.language_names);
        assertEquals(names.length, list.getCount());
        assertEquals(names[1], list.getItemAtPosition(1));
        // With nothing picked yet, the first row (index 0) is the one checked when the list opens.
        assertEquals(0, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(1);
        assertEquals(1, app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).getInt("site_url_index", 0));
        assertEquals(new Locale("hi"), Locale.getDefault());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only the two bits, so the restart must carry both NEW_TASK and CLEAR_TASK
        // while any other flags are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());

        // Screens started afterwards (and after the next launch) use the picked locale.
        ThemeChangeActivity next = Robolectric.buildActivity(ThemeChangeActivity.class).setup().get();
        assertEquals("hi", next.getResources().getConfiguration().locale.getLanguage());
        // Rerunning the application's onCreate must read index 1 back from preferences into
        // Config.DEF_SITE, and a fresh picker then shows that row checked.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, Config.DEF_SITE);
        assertEquals(1, Robolectric.buildActivity(LanguageActivity.class).setup().get()
                .<ListView>findViewById(R.id.languageListView).getCheckedItemPosition());

        // A later start with Tamil stored: the home feed applies it before anything else has.
        app.getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit().putInt("site_url_index", 2).commit();
        // Resetting the default to English means the Tamil check at the end can only pass if the
        // feed itself applies the stored index 2.
        Locale.setDefault(Locale.ENGLISH);
        RuntimeEnvironment.getApplication().onCreate();
        HomeFeedTest.store(new Sections("Opinion", 455, true, 120, 2, 3));
        RecyclerView feed = HomeFeedTest.open().findViewById(R.id.recycler_view);
        RecyclerView posts = HomeFeedTest.shown(feed, 1).findViewById(R.id.recyclerViewCell);
        String date = ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vl_category)).getText().toString();
        // The post row's category text must hold at least one character from the U+0B80 to U+0BFF
        // block, and the text itself serves as the failure message.
        assertTrue(date, date.matches(".*[\\u0B80-\\u0BFF].*"));
    }
}
