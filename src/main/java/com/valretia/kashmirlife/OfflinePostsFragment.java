/*
 * Fragment version of the offline posts screen: it lists posts saved in the local database,
 * reloads them on pull-to-refresh, reorders them by drag and deletes them on swipe. onCreateView
 * binds the inflated layout, sets up refresh, the adapter, the click handler and the swipe/drag
 * callback, then starts fetchFromDatabase and returns the view. postList and itemAdapter hold the
 * same posts in the same order, and each move, swipe and reload updates both together. Unlike the
 * activity, it leaves the bound toolbar unconfigured, and a tap sends the featured image's source
 * URL rather than its thumbnail.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.database.PostsDatabase;
import com.valretia.kashmirlife.models.DummyItem;
import com.valretia.kashmirlife.models.post.Post;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own drag and swipe listener; the SimpleSwipeDragCallback created in onCreateView
 * routes moves and swipes back to the methods below.
 */
public class OfflinePostsFragment extends Fragment implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {

    @BindView(R.id.offlineRecyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.offlineSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbarOffline)
    Toolbar toolbar;
    ItemAdapter itemAdapter = new ItemAdapter();
    FastAdapter fastAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Posts in row order; index i is the post shown at adapter position i.
     */
    private List<com.valretia.kashmirlife.models.post.Post> postList = new ArrayList<>();
    private ItemTouchHelper touchHelper;
    private SimpleDragCallback touchCallback;

    /**
     * Takes no arguments and sets no bundle, so every instance starts empty and loads from the
     * database.
     */
    public static OfflinePostsFragment newInstance(){
        return new OfflinePostsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before the layout is inflated, so the result applies to the views created below.
        Config.switchLayoutDirection(getContext());
        View view = inflater.inflate(R.layout.activity_offline_posts, container, false);
        // Fills recyclerView, swipeRefreshLayout and toolbar from the inflated view; each must
        // exist in the layout with the expected type.
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new fetchFromDatabase().execute();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500)
        );

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        Drawable swipeRightIcon;
        Drawable swipeLeftIcon;

        // Context.getDrawable(int) needs Lollipop or later; on older devices Resources supplies
        // the same delete icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipeRightIcon = getContext().getDrawable(R.drawable.ic_delete);
            swipeLeftIcon = getContext().getDrawable(R.drawable.ic_delete);
        } else {
            swipeRightIcon = getResources().getDrawable(R.drawable.ic_delete);
            swipeLeftIcon = getResources().getDrawable(R.drawable.ic_delete);
        }

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);
        fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick(View v, IAdapter adapter, IItem item, int position) {

                // Uses the row position as the postList index; ARG_IMAGE is set to the featured
                // image's source URL only when the post has one.
                Intent i = new Intent(getContext(), DetailActivity.class);
                i.putExtra("ARG_POSTID", postList.get(position).getId());
                if (postList.get(position).getBetterFeaturedImage() != null) {
                    i.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getSourceUrl());
                }
                i.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                i.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                i.putExtra("ARG_OFFLINE", true);
                // The tapped row's featImg view becomes the shared element "featImg" for the
                // transition into DetailActivity.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), (v.findViewById(R.id.featImg)), "featImg");
                startActivity(i, options.toBundle());
                // False leaves the click unconsumed, so FastAdapter's default handling still runs.
                return false;
            }
        });

        recyclerView.setAdapter(fastAdapter);
        recyclerView.scheduleLayoutAnimation();

        // Left swipes show swipeLeftIcon on red. The right-swipe settings give the other side a red
        // background with swipeRightIcon left behind.
        touchCallback = new SimpleSwipeDragCallback(
                this,
                this,
                swipeLeftIcon,
                ItemTouchHelper.LEFT,
                ContextCompat.getColor(getContext(), R.color.md_red_600))
                .withBackgroundSwipeRight(ContextCompat.getColor(getContext(), R.color.md_red_600))
                .withLeaveBehindSwipeRight(swipeRightIcon);

        touchHelper = new ItemTouchHelper(touchCallback); // Create ItemTouchHelper and pass with parameter the SimpleDragCallback
        touchHelper.attachToRecyclerView(recyclerView); // Attach ItemTouchHelper to the RecyclerView

        // Starts the first load; pull-to-refresh starts a fresh task each time, since an AsyncTask
        // runs only once.
        new fetchFromDatabase().execute();

        return view;
    }

    /**
     * Adds each post's id to the shared MainApplication.post_id in list order; entries already
     * there are kept.
     */
    private void getPostList(List<Post> postList) {
        for (Post mPost : postList) {
            MainApplication.post_id.add(mPost.getId());
        }
    }

    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {
        // postList follows the row to its new place, so taps and swipes still find its post.
        postList.add(newPosition, postList.remove(oldPosition));
        // For a drag from 2 to 0 over A,B,C: remove(2) yields C and leaves A,B; add(0, C) gives
        // C,A,B, and DragDropUtil.onMove moves the adapter row to match. True accepts the move.
        DragDropUtil.onMove(itemAdapter, oldPosition, newPosition); // change position
        return true;
    }

    /**
     * Left empty because the order is updated on every move step; it is not written back to the
     * database.
     */
    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {
    }

    @Override
    public void itemSwiped(int position, int direction) {
        // Either direction deletes, so direction is ignored. Removing the same index from both
        // lists keeps them aligned, and the removed Post is handed to deleteFromDatabase.
        itemAdapter.remove(position);
        //Delete from database
        new deleteFromDatabase().execute(postList.remove(position));
    }

    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Post>> {
        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            // Only a pull-to-refresh turns the spinner on, so the initial load finds it already
            // off.
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            // The list shows the database as it is now, also when the view is built again.
            postList.clear();
            // Clearing both lists before adding keeps the same posts at the same indexes.
            itemAdapter.clear();
            postList.addAll(posts);
            for (Post mPost : posts) {
                itemAdapter.add(new DummyItem(mPost,getContext(),2));
            }
            Log.e("PostsDao", "Fetched posts " + posts.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            // Runs on a worker thread and returns every post from the posts table.
            PostsDatabase db = PostsDatabase.getAppDatabase(getContext());
            Log.e("PostsDao", "Fetching posts");
            return db.postsDao().getAll();
        }
    }

    /**
     * Removes one saved post in the background; only the first argument is used.
     */
    public class deleteFromDatabase extends AsyncTask<Post, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Post... posts) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getContext());
            // The row is already gone from the list by now, so the UI does not wait for this
            // delete.
            db.postsDao().delete(posts[0]);
            return null;
        }
    }
}
