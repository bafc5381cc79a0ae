/*
 * Drives the search screen against the server from TestSite.use: a post search with one match, one
 * with an empty answer, and a video search whose request is left hanging until the screen is
 * destroyed. Results are placed as child fragments of the fragment tagged searchContainer, under
 * SEARCH_FRAGMENT_TAG for posts and MyTag when the videos box is checked, so lookups go through
 * its child fragment manager.
 */
package com.valretia.kashmirlife;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static com.valretia.kashmirlife.CommentActivityTest.frames;
import static com.valretia.kashmirlife.PostListActivityTest.row;
import static com.valretia.kashmirlife.PostListActivityTest.title;
import static com.valretia.kashmirlife.PostListActivityTest.waitForPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Opens search from the main menu, types the query and taps the search button. */
    private static SearchActivity search(String query) {
        // setup runs create, start and resume, so the query field and button exist before the text
        // is set.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchQueryView)).setText(query);
        activity.findViewById(R.id.searchButton).performClick();
        frames();
        return activity;
    }

    @Test
    public void postSearchListsMatchesAndNoMatchListsNothing() throws Exception {
        SearchActivity activity = search("fishermen");
        RecyclerView list = waitForPosts(activity, 1);
        assertEquals("Fishermen count on the new radio", title(row(list, 0)));
        // The results sit in the search container's own frame; the container stays.
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag("searchContainer");
        assertNotNull(container.getChildFragmentManager().findFragmentByTag("SEARCH_FRAGMENT_TAG"));

        // The site answers an empty page: the list stays empty, with no error, once loaded.
        final SearchActivity none = search("zebra");
        // An empty result gives no row to wait for, so a swipe layout that is present and has
        // stopped refreshing marks the load as done; the null check covers the results frame not
        // being inflated yet.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames();
                SwipeRefreshLayout swipe = none.findViewById(R.id.swipeToRefresh);
                return swipe != null && !swipe.isRefreshing();
            }
        });
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // getTextOfLatestToast returns only the last toast, so the search's own message still
        // being last means no error toast came after it.
        assertEquals("Searching zebra", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaylistSearchFailingAfterTheScreenIsLeftShowsNothing() throws Exception {
        // The search API takes the connection and drops it once the user has left.
        ServerSocket api = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Set after setUp, this overrides the search URL that TestSite.use pointed at its server;
        // the next setUp sets it back.
        Config.YT_SEARCH = "http://127.0.0.1:" + api.getLocalPort() + "/youtube/v3/search";
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.searchQueryView)).setText("sports");
        ((CheckBox) activity.findViewById(R.id.searchVideosView)).setChecked(true);
        activity.findViewById(R.id.searchButton).performClick();
        frames();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("searchContainer")
                .getChildFragmentManager().findFragmentByTag("MyTag"));
        // The activity is destroyed before the socket closes, so any failure of the request can
        // only reach the screen after it is gone; the one-second sleep gives that failure time to
        // arrive.
        controller.pause().stop().destroy();
        api.close();
        Thread.sleep(1000);
        frames();
        assertFalse(ShadowToast.showedToast("failed"));
    }
}
