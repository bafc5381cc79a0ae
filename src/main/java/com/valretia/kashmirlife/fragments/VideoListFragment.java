/*
 * Shows the videos of one playlist, 25 per request, and plays a video when it is tapped.
 * onCreateView sets up the list and makes the first loadVideos call with an empty token. Each
 * successful response stores the next page token and appends its items to videos, the same list
 * the adapter displays. The scroll listener calls loadVideos again only when no request is running
 * and a non-empty token is held. isLoading, pageToken and videos are shared by the scroll
 * listener, the click listener and the request callbacks.
 */
package com.valretia.kashmirlife.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.YouTubePlayActivity;
import com.valretia.kashmirlife.adapters.PlayListVideoAdapter;
import com.valretia.kashmirlife.models.playlistvideos.ItemsItem;
import com.valretia.kashmirlife.models.playlistvideos.MPlaylistVideos;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.others.EndlessRecyclerViewScrollListener;
import com.valretia.kashmirlife.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the videos of one YouTube playlist, 25 a page, following nextPageToken while scrolling.
 * A tap plays the video.
 */
public class VideoListFragment extends Fragment {

    /**
     * Read in onCreate and sent with every page request.
     */
    private String playlistId;
    /**
     * Token of the next page; empty for the first request, null or empty once the last page has
     * arrived.
     */
    private String pageToken = "";
    /**
     * Set before each request and cleared on both outcomes, so scrolling cannot start a second
     * request for the same token.
     */
    private boolean isLoading;
    /**
     * Shared with the adapter, so appending to it and notifying the inserted range is enough to
     * show new rows.
     */
    private List<ItemsItem> videos = new ArrayList<>();
    private PlayListVideoAdapter adapter;
    private View loadingView;

    public VideoListFragment() {
    }

    public static VideoListFragment newInstance(String playlistId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("playlistId", playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            playlistId = getArguments().getString("playlistId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        loadingView = view.findViewById(R.id.loadingView);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlayListVideoAdapter(videos, getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The first page is requested from onCreateView whatever the token is. After that,
                // a null or empty token means there are no more pages to load.
                if (!isLoading && pageToken != null && !pageToken.equals("")) {
                    loadVideos();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getContext(), YouTubePlayActivity.class);
                // The video id comes from contentDetails, one of the two parts named in the
                // request.
                intent.putExtra("videoId", videos.get(position).getContentDetails().getVideoId());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        loadVideos();

        return view;
    }

    private void loadVideos() {
        isLoading = true;
        // The loading view is shown for every page, not only the first.
        loadingView.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Asks for both snippet and contentDetails, 25 items per page, continuing from the current
        // pageToken.
        Call<MPlaylistVideos> call = apiInterface.getPlaylistVideos(Config.API_BASE_URL, "YOUR_YOUTUBE_API_KEY",
                Config.CHANNEL_ID, pageToken, playlistId, "snippet,contentDetails", 25);
        call.enqueue(new Callback<MPlaylistVideos>() {
            @Override
            public void onResponse(Call<MPlaylistVideos> call, Response<MPlaylistVideos> response) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // When a response has no next token, pageToken becomes null and onLoadMore
                    // makes no further requests.
                    pageToken = response.body().getNextPageToken();
                    // For example, with 25 videos shown and 25 more arriving, start is 25 and rows
                    // 25 to 49 are announced as inserted.
                    int start = videos.size();
                    videos.addAll(response.body().getItems());
                    adapter.notifyItemRangeInserted(start, videos.size() - start);
                }
            }

            @Override
            public void onFailure(Call<MPlaylistVideos> call, Throwable t) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                // pageToken is left unchanged after a failure, so the next scroll retries the same
                // page. If the very first request fails, the token is still empty and scrolling
                // does not retry.
                Toast.makeText(getContext(), "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
