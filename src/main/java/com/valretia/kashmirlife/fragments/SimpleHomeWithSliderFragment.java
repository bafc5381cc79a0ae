/*
 * Builds a category home screen: a slider of the newest posts above a PostListFragment.
 * onCreateView puts the list into sliderListFrame and, when showSlider is set, requests the first
 * SLIDER_COUNT posts with the same filters. A non-empty response fills sliderPosts, and
 * buildCarouselView then gives the carousel a view listener and a page count and makes it visible.
 * With the slider on, the list gets SLIDER_COUNT as its offset, so it starts after the posts the
 * slider shows.
 */
package com.valretia.kashmirlife.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A category's newest SLIDER_COUNT posts as a slider, above a PostListFragment with the rest.
 */
public class SimpleHomeWithSliderFragment extends Fragment {

    /**
     * Used both as the slider request's page size and as the list's offset, which keeps the two in
     * step.
     */
    private static final int SLIDER_COUNT = 5;

    private String category;
    private String searchQuery;
    private String exclude;
    private boolean showSlider;
    /**
     * The carousel's view listener reads its pages from this list by position.
     */
    private List<Post> sliderPosts = new ArrayList<>();
    private CarouselView carouselView;

    public SimpleHomeWithSliderFragment() {
    }

    /**
     * category, searchQuery and exclude filter both the slider and the list, as in
     * PostListFragment. With showSlider false there is no slider and the list starts with the
     * newest post.
     */
    public static SimpleHomeWithSliderFragment newInstance(String category, String searchQuery,
                                                           String exclude, boolean showSlider) {
        // The keys match those read in onCreate, so the values survive the fragment being
        // recreated from its arguments.
        SimpleHomeWithSliderFragment fragment = new SimpleHomeWithSliderFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("search_query", searchQuery);
        args.putString("exclude", exclude);
        args.putBoolean("show_slider", showSlider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
            searchQuery = getArguments().getString("search_query");
            exclude = getArguments().getString("exclude");
            showSlider = getArguments().getBoolean("show_slider");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_home_with_slider, container, false);
        // This code never hides the carousel; it is made visible only after a non-empty slider
        // response.
        carouselView = view.findViewById(R.id.mainCarouselView);

        // The list leaves out the posts the slider shows.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.sliderListFrame,
                        PostListFragment.newInstance(category, searchQuery, exclude, showSlider ? SLIDER_COUNT : 0, true))
                .commitAllowingStateLoss();

        // With the slider on and the list's default page size of 10, the list's page 1 returns 10
        // posts, drops the first 5 (the slider's posts) and shows the other 5. With the slider off
        // the offset is 0 and no slider request is made.
        if (showSlider) {
            loadSlider();
        }

        return view;
    }

    private void loadSlider() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Same filters, page 1, SLIDER_COUNT per page: exactly the posts that the list's offset
        // skips.
        Call<List<Post>> call = apiInterface.getPostsList(category, searchQuery, exclude, 1, SLIDER_COUNT);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                // An empty or unsuccessful response builds no carousel, and onFailure does the
                // same.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    sliderPosts.addAll(response.body());
                    buildCarouselView();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
            }
        });
    }

    private void buildCarouselView() {
        // final so that each page's view listener can use it: centerCrop fills the slide, and the
        // placeholder shows while loading.
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop().placeholder(R.drawable.placeholder);

        carouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                // The position runs from 0 up to the page count minus 1, and that count is
                // sliderPosts.size().
                final Post post = sliderPosts.get(position);
                // Inflated without a parent; the carousel attaches the returned view itself.
                View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);

                ImageView imageView = (ImageView) customView.findViewById(R.id.sliderImageView);
                TextView titleView = (TextView) customView.findViewById(R.id.sliderTitleView);
                customView.findViewById(R.id.sliderCategoryTitle).setVisibility(View.GONE);

                titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                // When there is no featured image URL, the placeholder drawable is loaded as the
                // image itself.
                if (post.getBetterFeaturedImage() != null && post.getBetterFeaturedImage().getSourceUrl() != null)
                    Glide.with(getActivity())
                            .setDefaultRequestOptions(requestOptions)
                            .load(post.getBetterFeaturedImage().getSourceUrl())
                            .into(imageView);
                else
                    Glide.with(getActivity())
                            .load(R.drawable.placeholder)
                            .into(imageView);

                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("ARG_POSTID", post.getId());
                        // The raw rendered title is passed, HTML included; the image extra is
                        // added only when a featured image object exists.
                        intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                        if (post.getBetterFeaturedImage() != null)
                            intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getSourceUrl());
                        startActivity(intent);
                    }
                });
                return customView;
            }
        });
        // The page count equals the number of posts, so every position given to setViewForPosition
        // indexes sliderPosts.
        carouselView.setPageCount(sliderPosts.size());
        carouselView.setVisibility(View.VISIBLE);
    }
}
