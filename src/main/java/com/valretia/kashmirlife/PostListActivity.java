/*
 * Hosts one list screen and picks the fragment for postListFrame from the launching intent's
 * extras. Theme and locale are applied before super.onCreate so that the layout inflates with
 * them. With youtubeFrag set, yt_videos shows a playlist's videos and yt_playlist shows the
 * channel's playlists, and a search submitted in the toolbar swaps in a playlist search. Otherwise
 * a post list or a home-style fragment is shown. Every swap replaces the frame without a back
 * stack entry, so Back leaves the activity.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.fragments.PostListFragment;
import com.valretia.kashmirlife.fragments.SimpleHomeWithSliderFragment;
import com.valretia.kashmirlife.fragments.VideoListFragment;
import com.valretia.kashmirlife.others.LocaleUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostListActivity extends AppCompatActivity {

    /**
     * These fields are filled from intent extras in onCreate; extras that were not sent leave them
     * null, false or 0.
     */
    String name;
    String imgUrl;
    String category;
    String postsCount;
    boolean youtubeFrag, loadYoutubePlaylist, loadYoutubeVideos;
    int count;
    String searchQuery;
    String exclude;
    String playlistId;
    String chanelId;

    @BindView(R.id.toolbarPostList)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;


    MaterialSearchView searchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before super.onCreate and setContentView, or the views inflate with the
        // manifest theme.
        setTheme(Config.themes[Config.DEF_THEME]);
        // A DEF_SITE of -1 falls back to the first language_locale entry; any other value indexes
        // that array and must lie within it.
        if (Config.DEF_SITE == -1) {
            LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[0]));

        }else{
            LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[Config.DEF_SITE]));
        }
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        // Fills toolbar and toolbarTitle from the layout set just above; they are null until this
        // call.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            name = getIntent().getStringExtra("category_name");
            postsCount = getIntent().getStringExtra("posts_count");
            imgUrl = getIntent().getStringExtra("img_url");
            category = getIntent().getStringExtra("category");
            searchQuery = getIntent().getStringExtra("search_query");
            exclude = getIntent().getStringExtra("exclude");
            count = getIntent().getIntExtra("posts_count", 0);

            youtubeFrag = getIntent().getBooleanExtra("youtubeFrag", false);
            loadYoutubePlaylist = getIntent().getBooleanExtra("yt_playlist", false);
            loadYoutubeVideos = getIntent().getBooleanExtra("yt_videos", false);
            playlistId = getIntent().getStringExtra("playlistId");
            chanelId = getIntent().getStringExtra("chanelId");
        }

        setSupportActionBar(toolbar);
        // The built-in title is blanked and name is shown in toolbarTitle instead; a missing
        // category_name leaves it empty.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbarTitle.setText(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchView = findViewById(R.id.search_view);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only YouTube screens react to a submitted search. Returning false leaves the
                // event to the search view's own handling.
                if (youtubeFrag) {
                    // Each submit replaces the current content with a fresh playlist search, so
                    // earlier results and paging are dropped.
                    replaceFragment(R.id.postListFrame, new PlaylistsFragment().newInstance(chanelId, query), "MyTag", null);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });


        // yt_videos wins when both flags are set. If youtubeFrag is set without either flag, the
        // frame stays empty.
        if (youtubeFrag) {
            if (loadYoutubeVideos) {
                replaceFragment(R.id.postListFrame, new VideoListFragment().newInstance(playlistId), "MyTag", null);
            } else if (loadYoutubePlaylist) {
                replaceFragment(R.id.postListFrame, new PlaylistsFragment().newInstance(chanelId, null), "MyTag", null);
            }
        }

        else {
            // A posts_count of 0 or a missing one selects the home-with-slider fragment for the
            // category; any other count goes to PostListFragment with that count.
            if (count == 0) {

                replaceFragment(R.id.postListFrame, new SimpleHomeWithSliderFragment().newInstance(category, searchQuery, exclude, true), "MyTag", null);
            } else {
                replaceFragment(R.id.postListFrame, new PostListFragment().newInstance(count, category, searchQuery, exclude, 0, true), "MyTag", null);
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the views inflated by this activity get its
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {

        // Allows state loss, so a swap made after state was saved still commits but may not be
        // restored later.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }
    private void showInterstitialAds() {
        if (Config.ENABLE_ADS) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu,menu);
        // The search item is forced visible and handed to searchView, which onCreate has already
        // looked up.
        MenuItem item = menu.findItem(R.id.action_search_material);
        item.setVisible(true);
        searchView.setMenuItem(item);
        return true;
    }
}
