/*
 * Shows the posts saved in the local posts database as a vertical list that the user can refresh,
 * reorder by dragging and prune by swiping. onCreate sets up the toolbar, pull-to-refresh, the
 * adapter, the click handler and the swipe/drag callback, then starts fetchFromDatabase. On the
 * main thread, that task's result replaces both postList and the rows in itemAdapter. The two
 * lists run in parallel: a row's adapter position is also the index of its Post in postList, and
 * each move, swipe and reload changes both in the same way. A tap opens DetailActivity in offline
 * mode, and a swipe in either direction deletes the post in the background through
 * deleteFromDatabase.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.database.PostsDatabase;
import com.valretia.kashmirlife.models.DummyItem;
import com.valretia.kashmirlife.models.post.Post;
import com.bumptech.glide.request.RequestOptions;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own drag and swipe listener: the SimpleSwipeDragCallback built in onCreate
 * calls itemTouchOnMove, itemTouchDropped and itemSwiped on this instance.
 */
public class OfflinePosts extends AppCompatActivity implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {

    @BindView(R.id.offlineRecyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.offlineSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbarOffline)
    Toolbar toolbar;
    /**
     * Holds the visible rows, one DummyItem per post, in the same order as postList.
     */
    ItemAdapter itemAdapter = new ItemAdapter();
    FastAdapter fastAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The posts behind the rows, indexed by adapter position. Only fetchFromDatabase fills it, and
     * it is reordered or shortened only together with itemAdapter.
     */
    private List<com.valretia.kashmirlife.models.post.Post> postList = new ArrayList<>();
    private RequestOptions requestOptions;
    private ItemTouchHelper touchHelper;
    private SimpleDragCallback touchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets on the application
        // context is in place before the layout is inflated.
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_posts);
        // Must come after setContentView, because the binding looks the three views up in the
        // window's decor view and fails if any is missing.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // An empty title leaves only the back chevron on the toolbar; tapping it acts like the
        // system back button.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        requestOptions = new RequestOptions();
        requestOptions.centerCrop().placeholder(R.drawable.placeholder);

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

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);
        Drawable swipeRightIcon;
        Drawable swipeLeftIcon;

        // Context.getDrawable(int) exists only from Lollipop on, so older devices load the same
        // delete icon through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipeRightIcon = getDrawable(R.drawable.ic_delete);
            swipeLeftIcon = getDrawable(R.drawable.ic_delete);
        } else {
            swipeRightIcon = getResources().getDrawable(R.drawable.ic_delete);
            swipeLeftIcon = getResources().getDrawable(R.drawable.ic_delete);
        }

        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);
        fastAdapter = FastAdapter.with(itemAdapter);
        // The click listener below indexes postList with the row position, which works only while
        // postList and itemAdapter stay aligned.
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick(View v, IAdapter adapter, IItem item, int position) {

                // Passes the post id, title, date and offline flag to DetailActivity; ARG_IMAGE is
                // added only when the post has a featured image and carries its thumbnail.
                Intent i = new Intent(getApplicationContext(), DetailActivity.class);
                i.putExtra("ARG_POSTID", postList.get(position).getId());
                if (postList.get(position).getBetterFeaturedImage() != null) {
                    i.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getPostThumbnail());
                }
                i.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                i.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                i.putExtra("ARG_OFFLINE", true);
                // Animates the tapped row's featImg view into the next screen as the shared
                // element named "featImg".
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(OfflinePosts.this, (v.findViewById(R.id.featImg)), "featImg");
                startActivity(i, options.toBundle());
                // Returning false does not consume the click, so FastAdapter goes on with its own
                // handling such as selection.
                return false;
            }
        });

        recyclerView.setAdapter(fastAdapter);
        // Asks the RecyclerView to play the bottom-up layout animation set above on its next
        // layout pass.
        recyclerView.scheduleLayoutAnimation();

        // Left swipes draw swipeLeftIcon on red. The right-swipe settings give the other direction
        // the same red background, with swipeRightIcon as its leave-behind icon.
        touchCallback = new SimpleSwipeDragCallback(
                this,
                this,
                swipeLeftIcon,
                ItemTouchHelper.LEFT,
                ContextCompat.getColor(this, R.color.md_red_600))
                .withBackgroundSwipeRight(ContextCompat.getColor(this, R.color.md_red_600))
                .withLeaveBehindSwipeRight(swipeRightIcon);

        touchHelper = new ItemTouchHelper(touchCallback); // Create ItemTouchHelper and pass with parameter the SimpleDragCallback
        touchHelper.attachToRecyclerView(recyclerView); // Attach ItemTouchHelper to the RecyclerView

        // The first load; each pull-to-refresh runs a new instance of the same task.
        new fetchFromDatabase().execute();
    }

    /**
     * Appends each post's id, in list order, to the app-wide MainApplication.post_id without
     * clearing it first.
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
        // Example: rows A,B,C dragged from 0 to 2. postList.remove(0) returns A and leaves B,C;
        // add(2, A) gives B,C,A; DragDropUtil.onMove moves the adapter row the same way. Returning
        // true tells the touch helper the move was accepted.
        DragDropUtil.onMove(itemAdapter, oldPosition, newPosition); // change position
        return true;
    }

    /**
     * Nothing is needed on drop, because each step was already applied in itemTouchOnMove. The new
     * order lives only in memory, and the next fetch brings back the database order.
     */
    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {
    }

    @Override
    public void itemSwiped(int position, int direction) {
        // Both swipe directions delete, so direction is not read. The row and the Post at the same
        // index are removed together, and the removed Post goes to the background delete.
        itemAdapter.remove(position);
        //Delete from database
        new deleteFromDatabase().execute(postList.remove(position));

    }

    /**
     * Loads every saved post off the main thread and then rebuilds the list from it on the main
     * thread.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Post>> {
        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            // The spinner is only showing when a pull started this load; the first load from
            // onCreate skips this.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The list shows the database as it is now, so a refresh shows each post once.
            postList.clear();
            // Both lists are emptied before refilling, so on return they hold the same posts at
            // the same indexes.
            itemAdapter.clear();
            postList.addAll(posts);
            for (Post mPost : posts) {
                itemAdapter.add(new DummyItem(mPost, getApplicationContext(), 2));
            }
            Log.e("PostsDao", "Fetched posts " + posts.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            // Runs on a worker thread, since database queries are not allowed on the main thread.
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return db.postsDao().getAll();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom font handling applies to every
        // view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Deletes the single Post passed to execute; only posts[0] is read.
     */
    public class deleteFromDatabase extends AsyncTask<Post, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Post... posts) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            // The matching row was already removed on the main thread before this runs, so the
            // screen does not wait for the delete.
            db.postsDao().delete(posts[0]);
            return null;
        }
    }
}
