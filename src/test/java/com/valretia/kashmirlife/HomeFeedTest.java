/*
 * Tests the home feed that MainActivity builds from the checked sections in the category database:
 * a carousel on top, then rows for the sections with ad rows among them. Each test stores
 * sections, opens the screen and waits until its refresh spinner stops. It then reads the list
 * back as short strings by scrolling each position into view. The helpers are static so
 * AddContentActivityTest can seed sections and read the feed the same way. The tests cover order
 * and hidden sections, taps on posts and more buttons, refresh, recycled row views and a section
 * whose request fails.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;
import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Sections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's Config is written in full because Config alone, in this package, names the app's
 * Config class, which the last test changes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Stores the home sections as the launch and the customise screen do. */
    static void store(final Sections... sections) throws Exception {
        final CategoryDatabase db = CategoryDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                // Clearing all tables first makes each call replace what an earlier one stored,
                // and store() with no arguments leaves the database empty.
                db.clearAllTables();
                db.categoryDao().insertAllSections(Arrays.asList(sections));
                return null;
            }
        });
    }

    /** Starts the home screen and waits until its spinner stops. */
    static MainActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main);
        return main;
    }

    /** Waits until the feed's spinner stops: every section has been tried. */
    static void loaded(MainActivity main) throws Exception {
        final SwipeRefreshLayout swipe = main.findViewById(R.id.swipeToRefresh);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }

    /** Each row of the feed as shown: "ad", or its title and how many posts or pages it holds. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = shown(list, i);
            // A row holding an ad view is reported as "ad" without looking further.
            if (row.findViewById(R.id.adView) != null) {
                rows.add("ad");
                continue;
            }
            TextView title = row.findViewById(R.id.title);
            RecyclerView posts = row.findViewById(R.id.recyclerViewCell);
            // Titled rows report how many items their inner post list holds. A row without a title
            // is read as a carousel row and reports its first page's category and its page count.
            if (title != null) {
                rows.add(title.getText() + " " + posts.getAdapter().getItemCount());
            } else {
                // The CarouselView's first child is taken as its ViewPager.
                ViewPager pages = (ViewPager) ((CarouselView) row.findViewById(R.id.carouselView)).getChildAt(0);
                TextView category = pages.getChildAt(0).findViewById(R.id.sliderCategoryTitle);
                rows.add(category.getText() + " " + pages.getAdapter().getCount());
            }
        }
        return rows;
    }

    static View shown(RecyclerView list, int position) {
        // Scrolling and then running frames makes the RecyclerView bind the position, since
        // findViewHolderForAdapterPosition only finds holders of laid-out rows.
        list.scrollToPosition(position);
        CommentActivityTest.frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeFeedShowsCheckedSectionsInOrderBelowTheCarousel() throws Exception {
        // Debate is stored with false and stays out of the feed. The other five appear in the
        // order listed.
        store(new Sections("Latest", 45, true, 10, 2, 10),
                new Sections("Web-Exclusive", 55, true, 20, 3, 5),
                new Sections("Latest Videos", 1009, true, 25, 1009, 5),
                new Sections("Photo Essays", 5008, true, 30, 1, 5),
                new Sections("Debate", 32908, false, 40, 3, 5),
                new Sections("Cover", 9, true, 50, 3, 5));
        MainActivity main = open();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // The first post of "Latest" went to the carousel.
        assertEquals(Arrays.asList("ad", "Latest 9", "Web-Exclusive 5", "ad", "Latest Videos 5",
                "Photo Essays 5", "ad", "Cover 5"), rows(list));
        // The carousel holds one page, the first Latest post, which is why the Latest row shows 9
        // of its 10. Ad rows stand at 0, 3 and 6.
        CarouselView carousel = main.findViewById(R.id.mainCarouselView);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        ViewPager pages = (ViewPager) carousel.getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        View page = pages.getChildAt(0);
        assertEquals("Apple growers debate the new river",
                ((TextView) page.findViewById(R.id.sliderTitleView)).getText().toString());
        // Tapping the carousel page opens DetailActivity with that post's id under ARG_POSTID.
        page.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("ARG_POSTID", 0));

        // Tapping a post of "Web-Exclusive" opens it; "more" opens the category.
        View webExclusive = shown(list, 2);
        RecyclerView posts = webExclusive.findViewById(R.id.recyclerViewCell);
        // Position 1 of its inner list is its second post, id 113.
        posts.findViewHolderForAdapterPosition(1).itemView.performClick();
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals(113, detail.getIntExtra("ARG_POSTID", 0));
        assertEquals("Doctors rebuild the new river", detail.getStringExtra("ARG_TITLE"));
        webExclusive.findViewById(R.id.morePosts).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(PostListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("55", more.getStringExtra("category"));
        // "View more" under the row opens the same list.
        webExclusive.findViewById(R.id.view_more_container).performClick();
        more = shadowOf(main).getNextStartedActivity();
        assertEquals("55", more.getStringExtra("category"));
        assertEquals("Web-Exclusive", more.getStringExtra("category_name"));

        // Swipe to refresh loads the same feed again, telling the list of each row added at its end.
        final RecyclerView.Adapter adapter = list.getAdapter();
        final List<String> inserts = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Logs the end of each inserted range over the adapter's size at that moment.
                // Equal numbers mean the range went at the very end.
                inserts.add(positionStart + itemCount + "/" + adapter.getItemCount());
            }
        });
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeToRefresh);
        // The refresh is started through the listener read by reflection, as in
        // CommentActivityTest, since SwipeRefreshLayout offers no getter for it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        loaded(main);
        assertEquals(Arrays.asList("ad", "Latest 9", "Web-Exclusive 5", "ad", "Latest Videos 5",
                "Photo Essays 5", "ad", "Cover 5"), rows(list));
        // The five entries trace the 8 rows. Ad with Latest ends at 2, Web-Exclusive at 3, ad with
        // Latest Videos at 5, Photo Essays at 6, and ad with Cover at 8. So an ad is inserted in
        // the same range as the section after it.
        assertEquals(Arrays.asList("2/2", "3/3", "5/5", "6/6", "8/8"), inserts);
    }

    /**
     * The shorter h640dp screen makes the list recycle row views while scrolling, which this test
     * depends on.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aRowShownAgainForAnotherSectionShowsItsMoreButton() throws Exception {
        // Most Popular and Most Commented have no category to open: their "more" is hidden.
        store(new Sections("Most Popular", -999, true, 1, 3, 5), new Sections("Most Commented", -998, true, 2, 2, 5),
                new Sections("Web-Exclusive", 55, true, 20, 3, 5), new Sections("Photo Essays", 5008, true, 30, 2, 5),
                new Sections("Debate", 32908, true, 40, 3, 5), new Sections("Cover", 9, true, 50, 2, 5),
                new Sections("Special Report", 10, true, 60, 3, 5), new Sections("Conflict", 49, true, 70, 2, 5),
                new Sections("Governance", 20, true, 80, 3, 5), new Sections("Economy", 3456, true, 90, 2, 5));
        RecyclerView list = open().findViewById(R.id.recycler_view);
        // Row views that last showed a Most section, keyed by the view object itself, since View
        // does not override equals.
        Map<View, String> hidden = new HashMap<>();
        int reused = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = shown(list, i);
            TextView title = row.findViewById(R.id.title);
            // Ad and carousel rows have no title and are skipped.
            if (title == null) {
                continue;
            }
            String name = title.getText().toString();
            int more = row.findViewById(R.id.morePosts).getVisibility();
            if (name.startsWith("Most")) {
                assertEquals(View.INVISIBLE, more);
                hidden.put(row, name);
            } else if (hidden.containsKey(row)) {
                assertEquals(name, View.VISIBLE, more);
                hidden.remove(row);
                reused++;
            }
        }
        // Both Most row views must have been reused for a later section.
        assertEquals(2, reused);
    }

    @Test
    public void aSectionWhoseRequestFailsIsSkipped() throws Exception {
        // The videos request fails (no such endpoint); the next section takes the carousel.
        Config.API_BASE_URL = Config.SITE_URL + "/youtube/v3/missing";
        // Latest Videos comes first, so its failure leaves Web-Exclusive to give its first post to
        // the carousel, keeping 4 of 5.
        store(new Sections("Latest Videos", 1009, true, 5, 1009, 5),
                new Sections("Web-Exclusive", 55, true, 20, 3, 5),
                new Sections("Cover", 9, true, 50, 3, 5));
        MainActivity main = open();
        // With two sections shown, the only ad row is at position 0.
        assertEquals(Arrays.asList("ad", "Web-Exclusive 4", "Cover 5"),
                rows((RecyclerView) main.findViewById(R.id.recycler_view)));
        ViewPager pages = (ViewPager) ((CarouselView) main.findViewById(R.id.mainCarouselView)).getChildAt(0);
        assertEquals("Web-Exclusive", ((TextView) pages.getChildAt(0).findViewById(R.id.sliderCategoryTitle)).getText().toString());
    }
}
