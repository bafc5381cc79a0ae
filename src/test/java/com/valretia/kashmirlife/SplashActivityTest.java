/*
 * Follows a first launch of the splash screen through the intro to the main screen, then a second
 * launch after the user has turned a section off. The preferences acmo_sections_added and
 * intro_screen, and the section table of CategoryDatabase, carry state from the first launch into
 * the second, so the steps must run in this order. Database reads and writes go through
 * TestSite.off, which runs each on a single-thread executor and blocks for its result.
 */
package com.valretia.kashmirlife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void firstLaunchShowsIntroSeedsSectionsOnceAndOpensMain() throws Exception {
        // Only create runs, and on a fresh install that already starts the intro.
        final SplashActivity first = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The splash stays while the intro is open, even once the sections are seeded.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, 0)
                        .getBoolean("acmo_sections_added", false);
            }
        });
        // The short sleep and looper idle let delayed splash work run, so a splash that finished
        // on its own after seeding would fail the next assertion.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isFinishing());

        // The user goes through the four pages and taps DONE.
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Three NEXT taps move through the four pages and DONE ends on the last; each tap clicks
        // the first view showing that label, and the idle lets the page change settle before the
        // next lookup.
        for (String label : new String[]{"NEXT", "NEXT", "NEXT", "DONE"}) {
            ArrayList<View> buttons = new ArrayList<>();
            introActivity.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
            buttons.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(introActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(introActivity).getResultCode());
        // The two activities are built separately and nothing links them, so the intro's result is
        // handed to the splash by hand.
        shadowOf(first).receiveResult(intro, Activity.RESULT_OK, null);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, 0)
                .getBoolean("intro_screen", false));
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final CategoryDatabase db = CategoryDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        List<Sections> sections = TestSite.off(new Callable<List<Sections>>() {
            @Override
            public List<Sections> call() {
                return db.categoryDao().getAllSections();
            }
        });
        // Seeding writes 14 sections with Latest first; the later check relies on row 0 still
        // being this section.
        assertEquals(14, sections.size());
        assertEquals("Latest", sections.get(0).getName());

        // The user turns a section off; the next launch shows no intro and must not seed it back on.
        final Sections latest = sections.get(0);
        latest.setEnabled(false);
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                db.categoryDao().insertAllSections(Collections.singletonList(latest));
                return null;
            }
        });
        // intro_screen is now true, so the second launch goes straight to MainActivity; the 200 ms
        // sleep after it leaves time for any seeding before the table is read again.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(200);
        assertFalse(TestSite.off(new Callable<List<Sections>>() {
            @Override
            public List<Sections> call() {
                return db.categoryDao().getAllSections();
            }
        }).get(0).isEnabled());
    }
}
