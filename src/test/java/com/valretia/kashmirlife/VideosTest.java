/*
 * Walks the videos section against the YouTube endpoints that TestSite.use points at its server:
 * the channel's playlist list with its paging, then a playlist's videos and the player.
 * openPlaylists builds PostListActivity with the extras the home menu would give and waits for the
 * first row. waitForRow, text and tap all need the row at that position to be bound and on screen.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** The channel's playlists as the home menu opens them, once the first page is shown. */
    private PostListActivity openPlaylists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        intent.putExtra("youtubeFrag", true);
        intent.putExtra("yt_playlist", true);
        intent.putExtra("chanelId", Config.CHANNEL_ID);
        intent.putExtra("category_name", "Videos");
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.playlistRecyclerView);
        waitForRow(list, 0);
        return activity;
    }

    @Test
    public void playlistsLoadTheNextPageAtTheEnd() throws Exception {
        final RecyclerView list = openPlaylists().findViewById(R.id.playlistRecyclerView);
        // First page: 25 of the channel's 32 playlists, each page shown in reverse, and the marker row.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Sports Vol. 2", text(list, 0, R.id.vl_title));
        assertEquals("3 Videos", text(list, 0, R.id.vl_category));
        assertEquals(1010, list.getAdapter().getItemViewType(1));

        // Showing the last row leads the list to ask for the next page; the wait holds until the
        // count grows past 26.
        list.scrollToPosition(25);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 26;
            }
        });
        // After the load, 25 + 1 + 7 = 33 items put the last playlist at position 32, which is
        // scrolled into view so its holder gets bound.
        list.scrollToPosition(32);
        waitForRow(list, 32);
        // The second page adds the last 7 playlists and no second marker row.
        assertEquals(33, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(2));
        assertEquals("Education Vol. 2", text(list, 32, R.id.vl_title));
    }

    @Test
    public void playlistOpensItsVideosAndAVideoPlays() throws Exception {
        PostListActivity playlists = openPlaylists();
        tap((RecyclerView) playlists.findViewById(R.id.playlistRecyclerView), 0);
        Intent videosIntent = shadowOf(playlists).getNextStartedActivity();
        // Row 0's playlist id travels in the started intent, which then builds the videos screen.
        assertEquals("PLnewsportal24", videosIntent.getStringExtra("playlistId"));

        PostListActivity videos = Robolectric.buildActivity(PostListActivity.class, videosIntent).setup().get();
        assertEquals("Sports Vol. 2", ((TextView) videos.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView list = videos.findViewById(R.id.recycler_view);
        waitForRow(list, 1);
        // Three items match the 3 Videos shown on the playlist's row.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sports Vol. 2 part 2", text(list, 1, R.id.vl_title));

        tap(list, 1);
        Intent playIntent = shadowOf(videos).getNextStartedActivity();
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, playIntent).setup().get();
        WebView webView = player.findViewById(R.id.youtubeWebView);
        // getLastLoadedUrl reads the last URL the player passed to its WebView.
        assertEquals("https://www.youtube.com/embed/Qq7eYimTTfp", shadowOf(webView).getLastLoadedUrl());
    }

    private static void waitForRow(final RecyclerView list, final int position) throws Exception {
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewHolderForAdapterPosition is null until the row is bound and laid out, so
                // a non-null holder means the row is on screen.
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the middle of a shown row. */
    private static void tap(RecyclerView list, int position) {
        // TestSite.tap reports whether the list took the down event; asserting it keeps a lost
        // touch from passing silently as no click.
        assertTrue(TestSite.tap(list, list.findViewHolderForAdapterPosition(position).itemView));
    }
}
