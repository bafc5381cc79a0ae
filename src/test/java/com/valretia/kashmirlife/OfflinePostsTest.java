/*
 * Checks the saved-posts screen. Two posts are saved from their detail screens, and OfflinePosts,
 * opened from the main menu, must list them with the last saved first. The screen must also reload
 * them on a pull to refresh, let a drag reorder the rows, open the tapped post, and delete a
 * swiped post from both the list and the database. The database is emptied before each test so the
 * counts are exact, and the helpers measure and lay out the list by hand so that view holders
 * exist to be read.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.valretia.kashmirlife.database.PostsDatabase;
import com.valretia.kashmirlife.models.post.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflinePostsTest {

    /**
     * Reads all saved posts, wrapped in a Callable so it can be passed to TestSite.off and polled.
     */
    private final Callable<List<Post>> saved = new Callable<List<Post>>() {
        @Override
        public List<Post> call() {
            return PostsDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).postsDao().getAll();
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSite.use();
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                // Starting from an empty table is what makes the expected counts of 2 and then 1
                // exact.
                PostsDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
                return null;
            }
        });
    }

    /** Opens the saved posts from the main menu and waits for count rows, laid out. */
    private static OfflinePosts openSaved(final int count) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_main_saved);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final OfflinePosts list = Robolectric.buildActivity(OfflinePosts.class, intent).setup().get();
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait checks only the adapter count, and the rows are not laid out yet, which
                // is why layout follows.
                return list.recyclerView.getAdapter().getItemCount() == count;
            }
        });
        layout(list);
        return list;
    }

    private static void layout(OfflinePosts list) {
        // Exact 1080 x 1920 specs give the list a real size, so the RecyclerView binds holders for
        // the visible rows.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
    }

    private static String title(OfflinePosts list, int position) {
        View row = list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // Each row is also expected to contain the featured image view.
        assertNotNull(row.findViewById(R.id.featImg));
        return ((TextView) row.findViewById(R.id.vl_title)).getText().toString();
    }

    @Test
    public void savedPostsAreListedAndSwipeDeletes() throws Exception {
        // Posts are saved in the order 102 then 101, and the list shows 101's title first, so the
        // last save goes on top.
        for (int id : new int[]{102, 101}) {
            DetailActivity post = DetailActivityTest.open(DetailActivityTest.detail(DetailActivity.ARG_POSTID, id));
            shadowOf(post).clickMenuItem(R.id.action_save);
        }
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return TestSite.off(saved).size() == 2;
            }
        });

        final OfflinePosts list = openSaved(2);
        assertEquals("Apple growers debate the new river", title(list, 0));
        assertEquals("Houseboat owners count on the new valley", title(list, 1));
        RecyclerView.ViewHolder first = list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Sat, 30 Mar 2019 18:47", ((TextView) first.itemView.findViewById(R.id.vl_category)).getText().toString());

        // A pull to refresh reads the saved posts again, each once, and its spinner stops.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so
        // onRefresh can run without a pull gesture. The spinner is switched on first, so seeing it
        // stop shows the reload has finished.
        refresh.setAccessible(true);
        list.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(list.swipeRefreshLayout)).onRefresh();
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.swipeRefreshLayout.isRefreshing();
            }
        });
        // The count is still two, so a refresh does not add the posts a second time.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        layout(list);

        // The user drags the first row below the second; a tap then opens the post shown first.
        Field callback = OfflinePosts.class.getDeclaredField("touchCallback");
        // touchCallback is read by reflection so that the drag and the swipe are driven through
        // the callback directly.
        callback.setAccessible(true);
        ItemTouchHelper.Callback touch = (ItemTouchHelper.Callback) callback.get(list);
        touch.onMove(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0),
                list.recyclerView.findViewHolderForAdapterPosition(1));
        layout(list);
        // After the move, a relayout and a second of looper time let the adapter's move settle
        // before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Houseboat owners count on the new valley", title(list, 0));
        assertTrue(TestSite.tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the top row, now post 102, must start the detail screen with that id.
        assertEquals(102, shadowOf(list).getNextStartedActivity().getIntExtra("ARG_POSTID", 0));

        // The user swipes the first row away.
        first = list.recyclerView.findViewHolderForAdapterPosition(0);
        // The row count drops at once, while the database delete is polled for.
        touch.onSwiped(first, ItemTouchHelper.LEFT);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return TestSite.off(saved).size() == 1;
            }
        });

        // A fresh screen reads from the database, so its one remaining row proves the delete was
        // stored.
        assertEquals("Apple growers debate the new river", title(openSaved(1), 0));
    }
}
