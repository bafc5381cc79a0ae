/*
 * Shows a horizontal row of the first count posts, filtered by category ids and excluded ids. Each
 * post from the response goes into two places: the posts list, and the FastItemAdapter wrapped as
 * a RelatedPostsAdapter item. The click listener reads a post back from posts by its position.
 * onCreate reads the arguments; onCreateView builds the list, empties posts and starts the
 * request. An unsuccessful or failed request leaves the row empty and shows no message.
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

import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.adapters.RelatedPostsAdapter;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A horizontal row of the newest posts in the given categories, leaving out the excluded ones
 * (the post being read). A tap opens the post.
 */
public class RelatedPostsFragment extends Fragment {

    /**
     * Sent as the page size of the one request; 0 when the fragment has no arguments.
     */
    private int count;
    private String categories;
    private String exclude;
    /**
     * One item per post, in the same order as posts, because the response loop adds to both
     * together.
     */
    private FastItemAdapter<RelatedPostsAdapter> fastItemAdapter;
    /**
     * Kept parallel to fastItemAdapter, so a click position reads its post here.
     */
    private List<Post> posts = new ArrayList<>();

    public RelatedPostsFragment() {
    }

    /**
     * categories and exclude are comma separated ids (spaces allowed, as in "3, 7"); null means
     * no filter.
     */
    public static RelatedPostsFragment newInstance(int count, String categories, String exclude) {
        // The keys match those read in onCreate, so the values survive the fragment being
        // recreated from its arguments.
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("categories", categories);
        args.putString("exclude", exclude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            count = getArguments().getInt("count");
            categories = getArguments().getString("categories");
            exclude = getArguments().getString("exclude");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_posts, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is made on each view creation, so items from an earlier view are not
        // carried over.
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withOnClickListener(new OnClickListener<RelatedPostsAdapter>() {
            @Override
            public boolean onClick(View v, IAdapter<RelatedPostsAdapter> adapter, RelatedPostsAdapter item, int position) {
                // The position indexes posts directly, which works because posts and the adapter
                // were filled in the same order.
                Post post = posts.get(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("ARG_POSTID", post.getId());
                intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                if (post.getBetterFeaturedImage() != null)
                    intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getSourceUrl());
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
        recyclerView.setAdapter(fastItemAdapter);

        // A recreated view starts with an empty adapter, so the parallel list starts empty too.
        posts.clear();
        loadPosts();

        return view;
    }

    private void loadPosts() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Spaces are removed only from the categories, so "3, 7" is sent as "3,7"; exclude is sent
        // exactly as given.
        String categoryIds = categories == null ? null : categories.replace(" ", "");
        // No search query and page 1, so only the first count matching posts are ever shown.
        Call<List<Post>> call = apiInterface.getPostsList(categoryIds, null, exclude, 1, count);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (Post post : response.body()) {
                        posts.add(post);
                        fastItemAdapter.add(new RelatedPostsAdapter(post, getContext()));
                    }
                }
            }

            // A failure is ignored and the row stays empty.
            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
            }
        });
    }
}
