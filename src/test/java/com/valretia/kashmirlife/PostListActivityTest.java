/*
 * Exercises the post list screen when it is started with category extras. It covers paging as the
 * user scrolls, pull to refresh, opening a post, and a mode where a slider shows the newest posts
 * ahead of the list. waitForPosts, row and title are package-visible static helpers that wait for
 * a row count, bring a row into view and read its title.
 */
package com.valretia.kashmirlife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.valretia.kashmirlife.CommentActivityTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Starts the screen as the home feed's "more" does. */
    private static PostListActivity open(Intent intent) {
        // Points the caller's intent at PostListActivity, so the tests only set the extras.
        intent.setClass(RuntimeEnvironment.getApplication(), PostListActivity.class);
        return Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
    }

    /** Waits until the post list of the screen holds count rows. */
    static RecyclerView waitForPosts(final Activity activity, final int count) throws Exception {
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames();
                RecyclerView list = activity.findViewById(R.id.recycler_view);
                // The list may not exist yet on an early poll, hence the null check before its
                // adapter is read.
                return list != null && list.getAdapter().getItemCount() == count;
            }
        });
        return activity.findViewById(R.id.recycler_view);
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes sure a holder is bound for the position, since otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.vl_title)).getText().toString();
    }

    @Test
    public void categoryListPagesRefreshesAndOpensPost() throws Exception {
        // With posts_count 10, the list grows in steps of ten rows: 10, then 20, then 30.
        PostListActivity activity = open(new Intent().putExtra("category", "45")
                .putExtra("category_name", "Latest").putExtra("posts_count", 10));
        assertEquals("Latest", activity.toolbarTitle.getText().toString());

        // Nearing the list end asks for the next page, up to page 3, the site's last.
        RecyclerView list = waitForPosts(activity, 10);
        assertEquals("Apple growers debate the new river", title(row(list, 0)));
        row(list, 9);
        waitForPosts(activity, 20);
        // Post 117 has no picture: its row, reused from a post shown with one, shows the placeholder.
        for (int i = 10; i < 16; i++) {
            // Rows 10 to 15 are brought into view one by one, with time for their pictures, so the
            // holder reused for row 16 has already shown an image.
            row(list, i);
            Thread.sleep(100);
            frames();
        }
        assertFalse(((ImageView) row(list, 16).findViewById(R.id.featImg)).getDrawable() instanceof BitmapDrawable);
        row(list, 19);
        waitForPosts(activity, 30);
        // At page three the end of the list must ask for no more: the count stays at 30 and no
        // toast appears.
        row(list, 29);
        frames();
        assertEquals(30, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Back at the top, the refresh listener, read by reflection, is called directly, and the
        // list must drop back to its first ten rows.
        row(list, 0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForPosts(activity, 10);

        TestSite.tap(list, row(list, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 holds post 102, so the tap must pass that id.
        assertEquals(102, detail.getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void sliderShowsNewestThenListTheRest() throws Exception {
        // exclude 101 leaves that post out, so the slider starts at post 102.
        final PostListActivity activity = open(new Intent().putExtra("category", "45")
                .putExtra("category_name", "Latest").putExtra("exclude", "101"));
        final View carousel = activity.findViewById(R.id.mainCarouselView);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames();
                return carousel.getVisibility() == View.VISIBLE;
            }
        });
        // The carousel's first child is taken as its ViewPager, and the pager must hold five
        // pages.
        ViewPager pager = (ViewPager) ((ViewGroup) carousel).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Houseboat owners count on the new valley",
                ((TextView) page.findViewById(R.id.sliderTitleView)).getText().toString());
        page.performClick();
        assertEquals(102, shadowOf(activity).getNextStartedActivity().getIntExtra("ARG_POSTID", 0));

        // The list starts after the slider's five (101 left out by exclude).
        RecyclerView list = waitForPosts(activity, 15);
        // Fifteen rows follow the slider's five, starting with the saffron post.
        assertEquals("Saffron farmers question the new council", title(row(list, 0)));
    }
}
