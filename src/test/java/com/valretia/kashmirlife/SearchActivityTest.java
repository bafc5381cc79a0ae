package com.valretia.kashmirlife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.valretia.kashmirlife.CommentActivityTest.frames;
import static com.valretia.kashmirlife.PostListActivityTest.row;
import static com.valretia.kashmirlife.PostListActivityTest.title;
import static com.valretia.kashmirlife.PostListActivityTest.waitForPosts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Opens search from the main menu, types the query and taps the search button. */
    private static SearchActivity search(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchQueryView)).setText(query);
        activity.findViewById(R.id.searchButton).performClick();
        frames();
        return activity;
    }

    @Test
    public void postSearchListsMatchesAndNoMatchListsNothing() throws Exception {
        RecyclerView list = waitForPosts(search("fishermen"), 1);
        assertEquals("Fishermen count on the new radio", title(row(list, 0)));

        // The site answers an empty page: the list stays empty, with no error, once loaded.
        final SearchActivity none = search("zebra");
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames();
                SwipeRefreshLayout swipe = none.findViewById(R.id.swipeToRefresh);
                return swipe != null && !swipe.isRefreshing();
            }
        });
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Searching zebra", ShadowToast.getTextOfLatestToast());
    }
}
