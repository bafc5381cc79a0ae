package com.valretia.kashmirlife.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.adapters.PostListAdapter;
import com.valretia.kashmirlife.models.post.Post;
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
 * Lists the posts of a category and/or a search, newest first, count per page. More pages are
 * loaded while scrolling until the site's total pages are reached; swiping reloads from page 1.
 */
public class PostListFragment extends Fragment {

    private static final int DEFAULT_COUNT = 10;

    private int count;
    private String category;
    private String searchQuery;
    private String exclude;
    private int offset;
    private boolean loadforcefully;

    private List<Object> postList = new ArrayList<>();
    private PostListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Call<List<Post>> call;
    private int nextPage = 1;
    private int totalPages = 1;
    private int postsToSkip;
    private boolean isLoading;

    public PostListFragment() {
    }

    /**
     * Same as the other form with DEFAULT_COUNT posts per page.
     */
    public static PostListFragment newInstance(String category, String searchQuery, String exclude,
                                               int offset, boolean force) {
        return newInstance(DEFAULT_COUNT, category, searchQuery, exclude, offset, force);
    }

    /**
     * category and exclude take comma separated ids; a null category, query or exclude is not
     * filtered on. The first offset posts are left out (they are shown elsewhere). With force
     * false nothing loads until the user swipes to refresh.
     */
    public static PostListFragment newInstance(int count, String category, String searchQuery,
                                               String exclude, int offset, boolean force) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("category", category);
        args.putString("search_query", searchQuery);
        args.putString("exclude", exclude);
        args.putInt("offset", offset);
        args.putBoolean("forceload", force);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            count = getArguments().getInt("count");
            category = getArguments().getString("category");
            searchQuery = getArguments().getString("search_query");
            exclude = getArguments().getString("exclude");
            offset = getArguments().getInt("offset");
            loadforcefully = getArguments().getBoolean("forceload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PostListAdapter(postList);
        recyclerView.setAdapter(adapter);

        // The page is tracked here rather than taken from the listener, because a page can be
        // fetched without the list growing (see postsToSkip).
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading && nextPage <= totalPages) {
                    loadPage();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Post post = (Post) postList.get(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("ARG_POSTID", post.getId());
                intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                if (post.getBetterFeaturedImage() != null)
                    intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getSourceUrl());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        if (loadforcefully) {
            refresh();
        }

        return view;
    }

    /**
     * Drops the list and any request still running, then loads page 1 again.
     */
    private void refresh() {
        if (call != null) {
            call.cancel();
        }
        postList.clear();
        adapter.notifyDataSetChanged();
        scrollListener.resetState();
        nextPage = 1;
        totalPages = 1;
        postsToSkip = offset;
        swipeRefreshLayout.setRefreshing(true);
        loadPage();
    }

    private void loadPage() {
        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        call = apiInterface.getPostsList(category, searchQuery, exclude, nextPage, count);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getContext(), "Error: " + response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String pages = response.headers().get("X-WP-TotalPages");
                if (pages != null) {
                    totalPages = Integer.parseInt(pages);
                }
                nextPage++;

                // The first offset posts of the whole list are left out, page by page.
                List<Post> posts = response.body();
                int skip = Math.min(postsToSkip, posts.size());
                postsToSkip -= skip;
                int start = postList.size();
                postList.addAll(posts.subList(skip, posts.size()));
                adapter.notifyItemRangeInserted(start, posts.size() - skip);

                // A page skipped whole does not grow the list, so the scroll listener would not
                // ask for the next one.
                if (skip > 0 && skip == posts.size() && nextPage <= totalPages) {
                    loadPage();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                // A request cancelled by a refresh is replaced by the refresh's own request.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
