/*
 * Shows a vertical feed built from the sections checked in the local category database, with a
 * one-slide carousel on top. On a forced start or a pull to refresh, fetchSectionsFromDatabase
 * reads those sections off the main thread, resets the shared lists and starts fetchDataAsync.
 * fetchDataAsync calls the API once per section and publishes each result to the main thread,
 * where onProgressUpdate appends it to sectionsItemList along with ad placeholder rows.
 * sectionsItemList is the adapter's backing list, so changes to it must be reported to the adapter
 * before rows update. The ad listener classes hand loaded native ads back through mNativeAds and
 * loadNativeAd.
 */
package com.valretia.kashmirlife.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.PostListActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.adapters.HorizontalRecyclerAdapter;
import com.valretia.kashmirlife.adapters.VerticalRecyclerAdapter;
import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Category;
import com.valretia.kashmirlife.models.category.Sections;
import com.valretia.kashmirlife.models.playlistvideos.MPlaylistVideos;
import com.valretia.kashmirlife.models.settings.PostsItem;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.valretia.kashmirlife.models.settings.Setting;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetCategories;
import com.valretia.kashmirlife.network.GetSectionItem;
import com.valretia.kashmirlife.network.GetSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Response;

public class MixedContentFragment extends Fragment {

    /**
     * Filled directly by the ad listener classes; insertAdsInMenuItems spreads these ads through
     * sectionsItemList.
     */
    List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Load count at which loadNativeAd inserts the stored ads; at 1, any call with a count of 1 or
     * more inserts them.
     */
    public static final int NUMBER_OF_ADS = 1;
    /**
     * loadforcefully comes from the forceload argument and decides whether onCreateView starts
     * loading at once; isCarouselAdded lets only the first SectionsItem after a load feed the
     * carousel.
     */
    private boolean loadforcefully, isCarouselAdded, isRefreshed;
    private int total;
    private CarouselView carouselView;
    private RequestOptions requestOptions;
    /**
     * Sections read from the database; fetchDataAsync makes one request per entry.
     */
    List<Sections> sections = new ArrayList<>();
    /**
     * Holds mixed row types: fetched SectionsItem and playlist results, type 1010 ad placeholders,
     * native ads and category data.
     */
    List<Object> sectionsItemList = new ArrayList<>();
    VerticalRecyclerAdapter adapter;
    private static final Integer ADD_SECTIONS = 6;

    @BindView(R.id.swipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * An empty public constructor lets the system recreate the fragment; the force flag travels in
     * the arguments bundle instead.
     */
    public MixedContentFragment() {
    }

    /**
     * Putting the flag in the arguments bundle keeps it available when the fragment is recreated,
     * where onCreate reads it back.
     */
    public static MixedContentFragment newInstance(boolean force) {
        MixedContentFragment fragment = new MixedContentFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceload", force);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadforcefully = getArguments().getBoolean("forceload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mixed_content, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        carouselView = (CarouselView) view.findViewById(R.id.mainCarouselView);


        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        // Clearing and notifying first keeps the adapter from showing removed rows; resetting
        // isCarouselAdded lets the next first section rebuild the carousel before the sections are
        // read again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sectionsItemList.clear();
                adapter.notifyDataSetChanged();
                isRefreshed = true;
                isCarouselAdded = false;
                new fetchSectionsFromDatabase().execute();
            }
        });

        //glide request options
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.centerCrop();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list instance, so later adds and clears on sectionsItemList
        // are what it displays.
        adapter = new VerticalRecyclerAdapter(sectionsItemList,  getActivity() );
        recyclerView.setAdapter(adapter);

        adapter.SetOnItemClickListener(new HorizontalRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "click " + position, Toast.LENGTH_SHORT).show();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        // Without the forceload flag nothing is fetched here, and the feed stays empty until the
        // user pulls to refresh.
        if(loadforcefully){
            new fetchSectionsFromDatabase().execute();
            if(!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        }

        return view;
    }

    /**
     * Fills the carousel from one SectionsItem: the view listener inflates a slide per position,
     * so the page count set below must not exceed the posts in item; the carousel built in
     * onProgressUpdate has one post and a count of 1.
     */
    private void buildCarouselView(final SectionsItem item){
        carouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                // Inflate a slider page for the post at this position
                final PostsItem postsItem = item.getPosts().get(position);
                View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);

                ImageView imageView = (ImageView) customView.findViewById(R.id.sliderImageView);
                TextView textViewLabel = (TextView) customView.findViewById(R.id.sliderTitleView);
                TextView slider_cat_title = (TextView) customView.findViewById(R.id.sliderCategoryTitle);
                View seeAllTextView = customView.findViewById(R.id.slider_see_all);
                seeAllTextView.setVisibility(View.VISIBLE);

                // Posts without an image show the placeholder drawable instead of an empty view.
                if(postsItem.getImg() != null)
                    Glide.with(getActivity())
                            .setDefaultRequestOptions(requestOptions)
                            .load(postsItem.getImg())
                            .into(imageView);
                else {
                    Glide.with(getActivity())
                            .load(R.drawable.placeholder)
                            .into(imageView);
                }

                // Titles may contain HTML, so Jsoup parses them and only the plain text is shown.
                textViewLabel.setText(Jsoup.parse(postsItem.getTitle()).text());
                textViewLabel.setTypeface(textViewLabel.getTypeface(), Typeface.BOLD);
                if(item.getTitle() != null)
                    slider_cat_title.setText(Jsoup.parse(item.getTitle()).text());
                else
                    slider_cat_title.setVisibility(View.GONE);
                seeAllTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), PostListActivity.class);
                        // The id and title are passed as strings; string concatenation turns a
                        // null title into the text null.
                        i.putExtra("category",  item.getCategoryId()+"");
                        i.putExtra("category_name", item.getTitle()+"");
                        getContext().startActivity(i);
                    }
                });
                // Tapping a slide opens the post's detail screen; the image extra is only added
                // when the post has an image.
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("ARG_POSTID", postsItem.getId());
                        intent.putExtra("ARG_TITLE", postsItem.getTitle());
                        if(postsItem.getImg() != null)
                            intent.putExtra("ARG_IMAGE", postsItem.getImg());
                        getActivity().startActivity(intent);
                    }
                });

                return customView;
            }
        });

        carouselView.setPageCount(item.getPostCount());
        // Marking the carousel as built stops onProgressUpdate from rebuilding it from later
        // sections; the page indicator is hidden at that point.
        if(!isCarouselAdded) {
            isCarouselAdded = true;
            carouselView.setIndicatorVisibility(View.GONE);
        }
        carouselView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests page 1 of categories with setHideEmpty(1) and appends the returned Category objects
     * as rows; errors are ignored.
     */
    private void fetchCategories(){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetCategories getCategories = new GetCategories(apiInterface, getContext());
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categories, int total) {
                sectionsItemList.addAll(categories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
        getCategories.setHideEmpty(1);
        getCategories.setPage(1);
        getCategories.execute();
    }

    /**
     * Appends the settings' categories entry followed by all its sections; success also disables
     * pull to refresh if the spinner was still running, while an error only stops the spinner.
     */
    private void fetchSettings(){
        swipeRefreshLayout.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSettings getSettings = new GetSettings(apiInterface, getContext());
        getSettings.setListner(new GetSettings.onComplete() {
            @Override
            public void onSuccess(Setting settings) {

                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
                sectionsItemList.add(settings.getCategories());
                sectionsItemList.addAll(settings.getSections());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        getSettings.execute();
    }

    /**
     * Fetches one section by id, count and type and appends its items; the inserted range starts
     * at the old size, so 4 rows plus 3 new gives 3 rows from position 4.
     */
    private void fetchData(String id, final int count, int type){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSectionItem getSectionItem = new GetSectionItem(apiInterface, getActivity());
        getSectionItem.setCount(count);
        getSectionItem.setType(type);
        getSectionItem.setId(id);
        getSectionItem.setListner(new GetSectionItem.onComplete() {
            @Override
            public void onSuccess(List<SectionsItem> sectionsItems) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                sectionsItemList.addAll(sectionsItems);
                adapter.notifyItemRangeInserted(sectionsItemList.size() - sectionsItems.size(), sectionsItems.size());
            }

            @Override
            public void onError(String error) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
        getSectionItem.execute();

    }

    /**
     * Publishing each result separately lets rows appear as each request finishes instead of after
     * all sections are done.
     */
    class fetchDataAsync extends AsyncTask<Void, Object, Boolean>{

        @Override
        protected void onProgressUpdate(Object... values) {

            // The first SectionsItem after a load gives its first post to a one-slide carousel,
            // and that post is removed from the section so it is not shown twice; playlist results
            // skip this because they are not SectionsItem.
            if(!isCarouselAdded && values[0] instanceof  SectionsItem){
                //first section item
                //should be carousel
                PostsItem post = ((SectionsItem) values[0]).getPosts().get(0);
                ArrayList<PostsItem> posts = new ArrayList<>();
                posts.add(post);
                SectionsItem item = new SectionsItem();
                item.setPosts(posts);
                item.setTitle(((SectionsItem) values[0]).getTitle());
                item.setPostCount(1);
                item.setType(1);
                item.setCategoryId(((SectionsItem) values[0]).getCategoryId());
                buildCarouselView(item);
                ((SectionsItem) values[0]).getPosts().remove(0);
            }

            // pos is the row count before this update and the start of the inserted range.
            int pos = sectionsItemList.size();

            // ad placeholder before every third item, up to position 12
            if(pos == 0 || pos == 3 || pos == 6 || pos == 9 || pos == 12){
                // From an empty list: the first update adds a placeholder at 0 and the item at 1;
                // the second adds only the item at 2; the third finds 3 rows and adds a
                // placeholder at 3 and the item at 4.
                SectionsItem item = new SectionsItem();
                item.setType(1010);
                sectionsItemList.add(item);
            }
            sectionsItemList.add(values[0]);
            // The range covers one row, or two when a placeholder was added.
            adapter.notifyItemRangeInserted(pos, sectionsItemList.size() - pos);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The spinner stops once every section is processed, including when the section list
            // was empty.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            ApiInterface anInterface = ApiClient.getClient().create(ApiInterface.class);
            for (Sections item: sections) {

                // Type 1009 sections come from the playlist request instead of the category
                // endpoint. Any exception is logged and the loop moves on.
                if(item.getType() == 1009){
                    Call <MPlaylistVideos> playlistvideos = anInterface.getPlaylistVideos(Config.API_BASE_URL, "YOUR_YOUTUBE_API_KEY", Config.CHANNEL_ID, "", Config.PLAYLIST_ID, "snippet,contentDetails", 5);
                    Log.e("Making Request", "Url: "+playlistvideos.request().url());
                    try {
                        // execute() blocks until the response arrives, which works here because
                        // doInBackground already runs off the main thread.
                        Response<MPlaylistVideos> response = playlistvideos.execute();

                        if(response.isSuccessful()){
                            MPlaylistVideos mPlaylistVideos = response.body();
                            // The whole playlist body is published as one row, while category
                            // results are published item by item.
                            publishProgress(mPlaylistVideos);
                        }

                    }catch (Exception e){
                        Log.d("fetchdataasync", "Cannot fetch videos of playlist : "+Config.PLAYLIST_ID);
                    }

                    continue;
                }

                Call<List<SectionsItem>> request;
                request = anInterface.getCategorySection(String.valueOf(item.getId()), item.getCount(), item.getType());
                try {
                    Response<List<SectionsItem>> response = request.execute();
                    if(response.isSuccessful()){
                        List<SectionsItem> sectionsItems = response.body();
                        for(int i = 0 ; i < sectionsItems.size(); i++){
                            publishProgress(sectionsItems.get(i));
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; a failed section is logged and the
                    // remaining sections still load.
                    Log.d("fetchdataasync", "Cannot fetch data for cat : "+item.getId());
                }
            }

            // The result is always true and only serves to trigger onPostExecute.
            return true;
        }
    }

    /**
     * Spreads ads from position 2, spaced by list size divided by ad count plus one: for 10 rows
     * and 2 ads the offset is 6, so ads go to 2 (making 11 rows) and then 8; indexes at or past
     * the list size are skipped.
     */
    private void insertAdsInMenuItems() {
        // Returning when there are no ads also avoids dividing by zero in the offset below.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (sectionsItemList.size() / mNativeAds.size()) + 1;
        int index = 2;
        for (NativeAd ad: mNativeAds) {
            if(sectionsItemList.size() > index)
                sectionsItemList.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * Called by the ad listeners with the next count; counts below NUMBER_OF_ADS do nothing, and
     * higher counts insert the stored ads.
     */
    final void loadNativeAd(int numberOfAds) {
        if(numberOfAds >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            return;
        }
    }

    /**
     * Reads the checked sections off the main thread, then on the main thread replaces the section
     * list and starts fetchDataAsync.
     */
    class fetchSectionsFromDatabase extends AsyncTask<Void, Void, List<Sections>>{

        @Override
        protected List<Sections> doInBackground(Void... voids) {

            return CategoryDatabase.getAppDatabase(getActivity()).categoryDao().getAllCheckedSections();
        }

        @Override
        protected void onPostExecute(List<Sections> sections) {
            super.onPostExecute(sections);
            // Both lists are cleared before refilling so a repeated load does not duplicate
            // sections or rows.
            MixedContentFragment.this.sections.clear();
            MixedContentFragment.this.sectionsItemList.clear();
            MixedContentFragment.this.sections.addAll(sections);
            if(MixedContentFragment.this.sections.size() > 0) {
                try {
                    // makeText can throw when the fragment is detached and getActivity() returns
                    // null; such an exception is swallowed.
                    Toast.makeText(getActivity(), "Loading ...", Toast.LENGTH_SHORT).show();
                } catch (Exception e){}
            }
            else {
                // With no sections there is nothing to load, so the spinner stops here.
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
            // THREAD_POOL_EXECUTOR runs the request loop alongside other AsyncTasks instead of
            // queueing on the default serial executor; with an empty list it just stops the
            // spinner.
            new fetchDataAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
