/*
 * Exercises the comment list screen under Robolectric. It opens the screen with a post id, pages
 * comments in as the list reaches its end, reloads by swipe refresh, opens a reply thread and
 * starts the add-comment form. Its static helpers are shared with other tests. They start the
 * screen from any intent, advance the paused main looper so layout and scrolling take effect,
 * count comment rows while polling and find a row view by its author. Each test waits for a count
 * of comment rows before scrolling, clicking and reading row text.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Starts the screen as DetailActivity or a reply button does. */
    static CommentActivity open(Intent intent) {
        // setClass fills in the component, so a bare Intent or one taken from
        // getNextStartedActivity is started as CommentActivity either way.
        intent.setClass(RuntimeEnvironment.getApplication(), CommentActivity.class);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    static RecyclerView list(CommentActivity activity) {
        return activity.findViewById(R.id.commentsRecyclerView);
    }

    /** Waits until the list holds count comment rows (a progress footer left out). */
    static void waitForRows(final CommentActivity activity, final int count) throws Exception {
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advancing the looper on each poll lets posted work, such as the adapter update
                // for a new page, run before counting.
                frames();
                RecyclerView.Adapter adapter = list(activity).getAdapter();
                int rows = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Only items of view type R.id.commentItem are counted, so a loading footer
                    // after 10 comments does not make them look like 11.
                    rows += adapter.getItemViewType(i) == R.id.commentItem ? 1 : 0;
                }
                return rows == count;
            }
        });
    }

    /** Lets the clock run on so the screen lays out (and scrolls) as a device would. */
    static void frames() {
        // Each call moves the main looper's clock on by 50 ms and runs whatever became due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row view of the comment by author, laid out once scrolled to. */
    static View row(CommentActivity activity, String author) throws Exception {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions are scrolled to one by one because a RecyclerView only binds rows near the
            // visible area. findViewHolderForAdapterPosition returns null for the others, which
            // the check below skips.
            list.scrollToPosition(i);
            frames();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && author.equals(((TextView) holder.itemView.findViewById(R.id.author_title)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no comment by " + author);
    }

    @Test
    public void pagesCommentsAndOpensThread() throws Exception {
        // Post 101 has 12 comments, so the first page fills 10 rows while the title counts all 12.
        final CommentActivity activity = open(new Intent()
                .putExtra("comment_post", 101).putExtra("allow_comments", true));
        TextView title = activity.findViewById(R.id.commentPageTitle);
        waitForRows(activity, 10);
        assertEquals("Comments (12)", title.getText().toString());

        // Swipe refresh reloads page 1 in place of the list, stops its spinner and stays on.
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.commentSwipeToRefresh);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection to start a refresh as the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Runs twice. Each round loads page 2 and then refreshes back to page 1, so the second
        // round shows paging still works after a refresh.
        for (int i = 0; i < 2; i++) {
            // Reaching the list end fetches page 2.
            list(activity).scrollToPosition(9);
            // 10 + 2 = 12 rows once page 2 arrives.
            waitForRows(activity, 12);
            assertTrue(swipe.isEnabled());
            // The spinner is set first, as the gesture shows it, so the wait below ends only when
            // the reload stops it.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            TestSite.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    frames();
                    return !swipe.isRefreshing();
                }
            });
        }
        // After the last refresh the list holds page 1 again, so page 2 is fetched once more
        // before rows are read.
        list(activity).scrollToPosition(9);
        waitForRows(activity, 12);

        View first = row(activity, "Bilal");
        assertEquals("Comment 1: We need more reports like this.",
                ((TextView) first.findViewById(R.id.commentsBodyTextView)).getText().toString());
        TextView replies = first.findViewById(R.id.replyBtn);
        assertEquals("2 replies", replies.getText().toString());
        // The replies button starts another CommentActivity for that comment's thread, carrying
        // its id as comment_parent.
        replies.performClick();
        Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, thread.getIntExtra("comment_parent", -1));

        // The started intent is reused as is; open only sets its class.
        CommentActivity replyList = open(thread);
        waitForRows(replyList, 2);
        assertEquals("Comments (2)", ((TextView) replyList.findViewById(R.id.commentPageTitle)).getText().toString());
        assertEquals("1 replies", ((TextView) row(replyList, "Owais").findViewById(R.id.replyBtn)).getText().toString());
    }

    @Test
    public void eachScrollToTheEndLoadsTheNextPageOnce() throws Exception {
        // Post 104 gets 31 comments: four pages of ten.
        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The 31 comments are posted one by one with blocking execute calls through TestSite.off,
        // before the screen opens.
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (int i = 1; i <= 31; i++) {
                    api.postComment(104, 0, "Reader " + i, "reader@mail.example", "Note " + i).execute();
                }
                return null;
            }
        });
        CommentActivity activity = open(new Intent().putExtra("comment_post", 104).putExtra("allow_comments", true));
        waitForRows(activity, 10);
        list(activity).scrollToPosition(9);
        // Each scroll to the last row, first 9 and then 19, adds one page of ten.
        waitForRows(activity, 20);
        list(activity).scrollToPosition(19);
        waitForRows(activity, 30);
        // The fourth page waits for the next scroll to the end.
        Thread.sleep(500);
        // Still seeing 30 after half a second shows the fourth page is not fetched until the next
        // scroll.
        waitForRows(activity, 30);
        list(activity).scrollToPosition(29);
        // Scrolling to 29 brings the last page, holding the one remaining comment, for 31 rows.
        waitForRows(activity, 31);
    }

    @Test
    public void addCommentButtonWritesATopLevelComment() throws Exception {
        // Post 903 starts with no comments.
        CommentActivity activity = open(new Intent()
                .putExtra("comment_post", 903).putExtra("allow_comments", true));
        View button = activity.findViewById(R.id.addCommentBtn);
        assertTrue(button.isShown());
        button.performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(903, add.getIntExtra("comment_post", 0));
        // arg_parent 0 marks a top-level comment, where a thread would carry its parent's id.
        assertEquals(0, add.getIntExtra("arg_parent", -1));
        AddCommentActivity form = AddCommentActivityTest.form(add);
        AddCommentActivityTest.post(form, "Sana", "sana@mail.example", "A fine harvest.");
        assertEquals("Status of your comment: approved", AddCommentActivityTest.confirm(form));

        // A fresh screen loads the list from the site again, now holding the new comment.
        activity = open(new Intent().putExtra("comment_post", 903).putExtra("allow_comments", true));
        waitForRows(activity, 1);
        assertEquals("Comments (1)", ((TextView) activity.findViewById(R.id.commentPageTitle)).getText().toString());
        assertEquals("A fine harvest.", ((TextView) row(activity, "Sana").findViewById(R.id.commentsBodyTextView)).getText().toString());

        // A post opened without allow_comments takes no new comment.
        open(new Intent().putExtra("comment_post", 903)).findViewById(R.id.addCommentBtn).performClick();
        assertEquals("New comments are not allowed on this posts", ShadowToast.getTextOfLatestToast());
    }
}
