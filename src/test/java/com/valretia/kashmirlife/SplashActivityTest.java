package com.valretia.kashmirlife;

import android.content.Intent;

import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void firstLaunchSeedsSectionsOnceAndOpensMain() throws Exception {
        final SplashActivity first = Robolectric.buildActivity(SplashActivity.class).create().get();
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
        assertEquals(14, sections.size());
        assertEquals("Latest", sections.get(0).getName());

        // The user turns a section off; the next launch must not seed it back on.
        final Sections latest = sections.get(0);
        latest.setEnabled(false);
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                db.categoryDao().insertAllSections(Collections.singletonList(latest));
                return null;
            }
        });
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
