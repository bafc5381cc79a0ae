/*
 * Shows the comments of one post, or the replies under one parent comment, page by page through
 * GetComments. sendRequest sets the page and starts the request, and the listener passes the
 * results to addData, which clears the list on page 1 and appends otherwise. proceed then installs
 * a fresh endless-scroll listener that asks for the next page until totalPages is reached. Results
 * that arrive while the activity is paused are dropped, and the add button opens
 * AddCommentActivity only when comments are allowed.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.kashmirlife.adapters.CommentItemAdapter;
import com.valretia.kashmirlife.models.comment.Comment;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetComments;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommentActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate; ARG_POST is also used to pass the post on to
     * AddCommentActivity.
     */
    public static final String ARG_POST = "comment_post";
    public static final String ARG_PAENT = "comment_parent";
    public static final String ARG_ALLOW_COMMENTS = "allow_comments";
    private ApiInterface apiInterface;
    private GetComments getComments;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ItemAdapter itemAdapter = new ItemAdapter<>();
    private ItemAdapter<ProgressItem> footerAdapter = new ItemAdapter<>();
    private FastAdapter fastAdapter;
    private int page = 1;
    private int totalPages;
    private boolean isActive;
    /**
     * post is null when no post id (0) was passed, and then no post filter is set on the request.
     */
    private Integer post,parent;
    private boolean allowComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences pref = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // The stored theme index (0 by default) picks an entry from Config.themes, and it must be
        // set before setContentView so the inflated views use it.
        int theme = pref.getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);

        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        if (getIntent() !=null) {
            post = getIntent().getIntExtra(ARG_POST,0);
            parent = getIntent().getIntExtra(ARG_PAENT,0);
            allowComments = getIntent().getBooleanExtra(ARG_ALLOW_COMMENTS,false);
        }

        // 0 is getIntExtra's default, so it means the intent carried no post.
        if(post==0) {
            post = null;
        }

        toolbar = findViewById(R.id.commentToolbar);
        toolbarTitle = findViewById(R.id.commentPageTitle);
        // The title shows a count of 0 until the first page reports totalComments.
        toolbarTitle.setText(getResources().getString(R.string.comments_title,0));
        progressBar = findViewById(R.id.commentsProgressBar);
        recyclerView = findViewById(R.id.commentsRecyclerView);
        swipeRefreshLayout = findViewById(R.id.commentSwipeToRefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes addData clear the existing rows before adding the
                // fresh ones.
                page = 1;
                sendRequest(page);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500)
                );

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        Button addCommentBtn = findViewById(R.id.addCommentBtn);
        addCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getComments = new GetComments(apiInterface,getApplicationContext());
        if(post!=null) {
            getComments.setPost(post);
        }
        getComments.setParent(parent);

        getComments.setListner(new GetComments.Listner() {
            @Override
            public void onSuccessful(List<Comment> comments,int totalComments, int totalPages) {

                // isActive is false between onPause and onResume, so a page that arrives then
                // changes neither the title nor the list.
                if(isActive) {

                    toolbarTitle.setText(getResources().getString(R.string.comments_title,totalComments));
                    CommentActivity.this.totalPages = totalPages;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    addData(comments);

                    if (comments.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });


        LinearLayoutManager manager  = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        footerAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter.items();
        // Two adapters are joined: comments first, then the footer that holds the loading
        // indicator.
        fastAdapter = FastAdapter.with(Arrays.asList(itemAdapter, footerAdapter));
        recyclerView.setAdapter(fastAdapter);
        fastAdapter.withSelectable(true);
        // The click hook receives allowComments, so the comment rows' click handling knows whether
        // new comments may be posted.
        fastAdapter.withEventHook(new CommentItemAdapter.CommentItemClickEvent(allowComments));


        sendRequest(page);

    }

    /**
     * The result arrives later through the GetComments listener, not as a return value.
     */
    private void sendRequest(int pageNumber) {
        getComments.setPage(pageNumber);
        getComments.execute();
    }

    private void addData(List<Comment> comments) {

        // Page 1 means a first load or a refresh, so the old rows are removed. Later pages are
        // appended.
        if (page == 1) {
            itemAdapter.clear();
        }

        for (Comment comment : comments) {
            itemAdapter.add(new CommentItemAdapter(getApplicationContext(),comment));
        }

        proceed();
    }

    private void proceed() {
        // The progress bar is hidden after every page, including an empty one.
        progressBar.setVisibility(View.GONE);
        // One listener at a time: each page load puts a new one in place of the last.
        recyclerView.clearOnScrollListeners();
        // The library's own page counter is ignored; the activity's page field decides what to
        // fetch.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {

                footerAdapter.clear();
                // A disabled ProgressItem shows at the bottom while the next page loads.
                footerAdapter.add(new ProgressItem().withEnabled(false));

                // With totalPages 3, scrolling on page 2 requests page 3, and scrolling on page 3
                // just clears the footer.
                if (page < totalPages) {
                    page++;
                    sendRequest(page);
                } else {
                    footerAdapter.clear();
                }
            }
        });

    }

    private void addComment() {
        if(allowComments) {
            Intent intent = new Intent(getApplicationContext(), AddCommentActivity.class);
            intent.putExtra(ARG_POST, post);
            // The parent id goes under the literal key "arg_parent", not under ARG_PAENT.
            intent.putExtra("arg_parent", parent);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),
                    "New comments are not allowed on this posts",
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listener results from changing the views while the screen is paused.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets listener results update the screen again.
        isActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's text uses its configured
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
