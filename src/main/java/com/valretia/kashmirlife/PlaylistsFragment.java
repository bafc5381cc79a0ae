/*
 * Shows a paged vertical list of playlists and opens the one tapped in PostListActivity. The list
 * is either the channel's own playlists or the results of a playlist search. The query argument
 * picks the mode once. With no query, the adapter binds the mixed items list and loadPlaylists
 * fills it. Otherwise it binds searchedItem and performSearch fills it. Both requests share
 * PAGE_TOKEN and isLoading: each successful answer stores the next page token, and the scroll
 * listener's load_more repeats the same request while a non-empty token remains, appending each
 * page to the end.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.valretia.kashmirlife.adapters.PlayListAdapter;
import com.valretia.kashmirlife.models.playlist.Playlist;
import com.valretia.kashmirlife.models.searchPlaylist.ItemsItem;
import com.valretia.kashmirlife.models.searchPlaylist.PlaylistSearch;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.others.EndlessRecyclerViewScrollListener;
import com.valretia.kashmirlife.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaylistsFragment extends Fragment {

    /**
     * Starts empty so the first request asks for the first page. After each successful answer it
     * holds the server's next-page token, which can be null on the last page; load_more then makes
     * no further request.
     */
    private String PAGE_TOKEN = "";
    private PlayListAdapter adapter;
    /**
     * Raw list because it mixes playlist entries with one SectionsItem marker. The click handler
     * checks the type before casting.
     */
    private List items = new ArrayList<>();
    /**
     * Filled only in search mode. Nothing else is inserted, so its positions match the tapped
     * positions one to one.
     */
    private List<ItemsItem> searchedItem = new ArrayList<>();
    /**
     * Null means channel-playlist mode; any non-null value, even an empty one, means search mode.
     */
    private String searchQuery;
    private View loadingView;
    /**
     * True from the start of a request until its callback runs, on success or failure. onLoadMore
     * checks it so fast scrolling does not send the same page twice.
     */
    private boolean isLoading ;


    private String chanelId;

    /**
     * Stores both values as arguments so they survive the fragment being recreated; onCreate reads
     * them back under the same keys. A null query gives playlist mode.
     */
    public static PlaylistsFragment newInstance(String channelId, String query) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString("chanelId", channelId);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chanelId = getArguments().getString("chanelId");
            searchQuery = getArguments().getString("query");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);

        loadingView = view.findViewById(R.id.loadingView);
        RecyclerView recyclerView = view.findViewById(R.id.playlistRecyclerView);

        // The adapter gets the same list that the callbacks later append to before calling
        // notifyDataSetChanged, so the mode chosen here must match the one used for loading below.
        if (searchQuery == null) {
            adapter = new PlayListAdapter(items, getContext());
        } else {
            adapter = new PlayListAdapter(searchedItem, getContext(), true);
        }

        recyclerView.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();

        // onLoadMore fires as the list nears its end; the isLoading check drops calls made while a
        // page is still on its way.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading) {
                    Toast.makeText(getActivity(), "Loading more posts...", Toast.LENGTH_SHORT).show();
                    PlaylistsFragment.this.load_more();
                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return R.layout.add_items;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // In playlist mode the position indexes items, which includes the marker. After
                // the first page, tapping position 1 hits the SectionsItem and does nothing, while
                // position 2 opens the second playlist entry.
                if (searchQuery == null) {
                    Object item = items.get(position);


                    if (item instanceof com.valretia.kashmirlife.models.playlist.ItemsItem) {
                        com.valretia.kashmirlife.models.playlist.ItemsItem model = (com.valretia.kashmirlife.models.playlist.ItemsItem) item;
                        Intent pl_intent = new Intent(getContext(), PostListActivity.class);
                        pl_intent.putExtra("category_name", model.getSnippet().getTitle());
                        pl_intent.putExtra("youtubeFrag", true);
                        pl_intent.putExtra("yt_videos", true);
                        pl_intent.putExtra("playlistId", model.getId());
                        startActivity(pl_intent);
                    }
                } else {

                    // Search results hold the playlist id inside a nested id object, hence
                    // getId().getPlaylistId(). Both branches set youtubeFrag and yt_videos, so
                    // PostListActivity shows that playlist's videos under its title.
                    Intent pl_intent = new Intent(getContext(), PostListActivity.class);
                    pl_intent.putExtra("category_name", searchedItem.get(position).getSnippet().getTitle());
                    pl_intent.putExtra("youtubeFrag", true);
                    pl_intent.putExtra("yt_videos", true);
                    pl_intent.putExtra("playlistId", searchedItem.get(position).getId().getPlaylistId());
                    startActivity(pl_intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs whenever the view is built. A rebuilt view keeps the fields' earlier lists and
        // PAGE_TOKEN, so the request continues from the stored token and appends.
        if (searchQuery == null) {
            loadPlaylists();
        } else {
            performSearch(searchQuery);
        }

        return view;
    }

    /**
     * Asks for up to 25 playlists of Config.CHANNEL_ID, with the snippet and contentDetails parts,
     * starting at PAGE_TOKEN.
     */
    private void loadPlaylists() {
        isLoading = true;

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<com.valretia.kashmirlife.models.playlist.Playlist> call = apiInterface.getPlaylists(Config.LIST_OF_PLAYLIST, "YOUR_YOUTUBE_API_KEY", Config.CHANNEL_ID, PAGE_TOKEN, "snippet,contentDetails", 25);

        // Only the path is logged so the API key in the query stays out of the log
        Log.e("Making Request", "Url: " + call.request().url().encodedPath());
        call.enqueue(new Callback<com.valretia.kashmirlife.models.playlist.Playlist>() {
                         @Override
                         public void onResponse(Call<com.valretia.kashmirlife.models.playlist.Playlist> call, Response<com.valretia.kashmirlife.models.playlist.Playlist> response) {
                             isLoading = false;
                             // Hidden on every answer, even an unsuccessful one; an error status
                             // leaves the list and PAGE_TOKEN unchanged.
                             loadingView.setVisibility(View.GONE);
                             if (response.isSuccessful() && response.body() != null) {
                                 PAGE_TOKEN = response.body().getNextPageToken();

                                 List<com.valretia.kashmirlife.models.playlist.ItemsItem> list = response.body().getItems();
                                 // Each page is reversed before it is appended, so entries within
                                 // a page run opposite to the server order while pages keep their
                                 // order. Example: pages A,B,C then D,E give C,B,A, then the
                                 // marker after C, then E,D.
                                 Collections.reverse(list);
                                 items.addAll(list);

                                 SectionsItem sections = new SectionsItem();
                                 sections.setType(1010);
                                 // Index 1 places the marker right after the first entry of the
                                 // list, once: only the first page adds it, and only when it
                                 // brought an entry.
                                 if (!list.isEmpty() && items.size() == list.size()) {
                                     items.add(1, sections);
                                 }

                                 adapter.notifyDataSetChanged();
                             }
                         }

                         @Override
                         public void onFailure(Call<com.valretia.kashmirlife.models.playlist.Playlist> call, Throwable t) {
                             // Hides the spinner and lets the next scroll try again. The list and
                             // PAGE_TOKEN stay as they were.
                             isLoading = false;
                             loadingView.setVisibility(View.GONE);
                         }
                     }
        );
    }

    /**
     * Searches playlists matching query within Config.CHANNEL_ID, 25 of type playlist per page,
     * from PAGE_TOKEN onward. Results are appended as they come, with no reordering.
     */
    private void performSearch(String query) {
        isLoading = true;

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PlaylistSearch> call = apiInterface.searchPlaylists(Config.YT_SEARCH, "YOUR_YOUTUBE_API_KEY", query, Config.CHANNEL_ID, PAGE_TOKEN, "snippet", "playlist", 25);
        // Only the path is logged so the API key in the query stays out of the log
        Log.e("Making Request", "Url: " + call.request().url().encodedPath());
        call.enqueue(new Callback<PlaylistSearch>() {
            @Override
            public void onResponse(Call<PlaylistSearch> call, Response<PlaylistSearch> response) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    PAGE_TOKEN = response.body().getNextPageToken();
                    searchedItem.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PlaylistSearch> call, Throwable t) {
                // Unlike the success path, nothing is changed here, so the same page can be asked
                // for again.
                isLoading = false;
                // A screen left before the answer has no context to show it in.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
                }
                loadingView.setVisibility(View.GONE);
                Log.e("Error", "Msg: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Public so callers other than the scroll listener can ask for the next page. A request goes
     * out only while PAGE_TOKEN is non-empty: it is empty before any successful answer and null
     * after the last page.
     */
    public void load_more() {

        isLoading = true;

        if (PAGE_TOKEN != null && !PAGE_TOKEN.equals("")) {
            // Shown only when a request really leaves; both callbacks hide it again.
            loadingView.setVisibility(View.VISIBLE);
            if (searchQuery == null) {
                loadPlaylists();
            } else {
                performSearch(searchQuery);
            }
        }
    }
}
