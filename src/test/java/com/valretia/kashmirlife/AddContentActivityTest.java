/*
 * Drives the customise-sections screen under Robolectric and checks what it writes to the category
 * database. Sections are seeded through HomeFeedTest.store. The screen is opened and polled until
 * its spinner stops and its list holds an expected number of rows. Switches, drag moves and the
 * save menu item are then exercised. One test checks the saved result through the home feed that
 * MainActivity builds. The other reads the stored sections back to check names and order after the
 * screen fills an empty database from the site's categories.
 */
package com.valretia.kashmirlife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall w360dp-h2400dp screen gives the lists room to lay out many rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AddContentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Opens the customise screen and waits until it lists rows rows. */
    private static AddContentActivity open(int rows) throws Exception {
        AddContentActivity screen = Robolectric.buildActivity(AddContentActivity.class).setup().get();
        waitForRows(screen, rows);
        return screen;
    }

    /**
     * Polls until the refresh spinner has stopped and the adapter holds exactly rows items.
     * Requiring both keeps a count passed through while loading is still running from ending the
     * wait.
     */
    private static void waitForRows(AddContentActivity screen, final int rows) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.addContentRecyclerView);
        final SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeToRefresh);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing() && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * Reads every stored section through TestSite.off, as the other database access in these tests
     * does, in the order the DAO returns them.
     */
    private static List<Sections> stored() throws Exception {
        final CategoryDatabase db = CategoryDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        return TestSite.off(new Callable<List<Sections>>() {
            @Override
            public List<Sections> call() {
                return db.categoryDao().getAllSections();
            }
        });
    }

    @Test
    public void turningOffAndMovingSectionsIsSavedAndTheHomeFeedFollows() throws Exception {
        // Four checked sections are stored as Latest, Web-Exclusive, Photo Essays, Cover, so
        // open(4) expects one row for each.
        HomeFeedTest.store(new Sections("Latest", 45, true, 10, 2, 10),
                new Sections("Web-Exclusive", 55, true, 20, 3, 5),
                new Sections("Photo Essays", 5008, true, 30, 1, 5),
                new Sections("Cover", 9, true, 50, 3, 5));
        AddContentActivity screen = open(4);
        RecyclerView list = screen.findViewById(R.id.addContentRecyclerView);

        // Web-Exclusive off, Cover dragged to the top, then save.
        HomeFeedTest.shown(list, 1).findViewById(R.id.category_switch).performClick();
        // Moves are adjacent swaps, so lifting Cover from index 3 to the top takes three calls (3
        // to 2, 2 to 1, 1 to 0), leaving Cover, Latest, Web-Exclusive, Photo Essays.
        screen.itemTouchOnMove(3, 2);
        screen.itemTouchOnMove(2, 1);
        screen.itemTouchOnMove(1, 0);
        shadowOf(screen).clickMenuItem(R.id.action_save_settings);
        // The save is awaited through its toast so the home screen opened below reads the new
        // sections.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Saved successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        MainActivity main = HomeFeedTest.open();
        // Web-Exclusive is gone and Cover comes first. Cover shows 4 because its first post fills
        // the carousel, as the first section's does in HomeFeedTest. Ads stand at 0 and 3.
        assertEquals(Arrays.asList("ad", "Cover 4", "Latest 10", "ad", "Photo Essays 5"),
                HomeFeedTest.rows((RecyclerView) main.findViewById(R.id.recycler_view)));
    }

    @Test
    public void emptyDatabaseIsFilledFromTheSiteCategoriesPageByPage() throws Exception {
        // Storing nothing clears the tables, so the screen finds no sections and has to load them
        // from the site.
        HomeFeedTest.store();
        // 105 categories: 100 on the first page, 5 on the second; two fixed entries before them.
        AddContentActivity screen = open(102);
        RecyclerView list = screen.findViewById(R.id.addContentRecyclerView);
        // The first page must be saved before the list is scrolled on.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Saved successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Scrolling to index 101, the last of 102 rows, asks for the second page, so the wait
        // expects 102 + 5 = 107 rows.
        HomeFeedTest.shown(list, 101);
        waitForRows(screen, 107);

        List<String> names = new ArrayList<>();
        List<Sections> sections = stored();
        for (int i = 0; i < sections.size(); i++) {
            names.add(sections.get(i).getName());
            if (i > 0) {
                // Orders must rise strictly from each stored section to the next, so no two share
                // an order across the two pages.
                assertTrue(sections.get(i).getOrder() > sections.get(i - 1).getOrder());
            }
        }
        assertEquals(107, names.size());
        assertEquals(Arrays.asList("Most Popular", "Most Commented", "Archive 1930"), names.subList(0, 3));
        // Indexes 101 to 106 hold the last category of page one and the five of page two.
        assertEquals(Arrays.asList("Photo Essays", "Politics", "Society", "Special Report",
                "Uncategorized", "Web-Exclusive"), names.subList(101, 107));
        assertEquals(107, list.getAdapter().getItemCount());
    }
}
