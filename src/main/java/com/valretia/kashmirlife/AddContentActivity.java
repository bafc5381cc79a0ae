/*
 * Shows a reorderable list of sections: two fixed entries ("Most Popular", "Most Commented")
 * followed by the server's categories, all stored in CategoryDatabase. On start, fetchFromDatabase
 * reads the stored sections; if the table is empty it starts fetchFromServer, which inserts the
 * fetched sections and then rereads the table. Swipe-to-refresh restarts at page 1, and endless
 * scrolling asks for later pages up to totalPage. Dragging moves rows in both footerAdapter and
 * sectionsList. The save menu item renumbers each section's order from its list position and
 * writes the list back.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.valretia.kashmirlife.adapters.CategoryItemAdapter;
import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Category;
import com.valretia.kashmirlife.models.category.Sections;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetCategories;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements ItemTouchCallback so that the SimpleDragCallback built in onCreate reports each drag
 * move to itemTouchOnMove.
 */
public class AddContentActivity extends AppCompatActivity implements ItemTouchCallback {

    /**
     * Set only by the GetCategories listener and starts at 0, so any scroll before the first
     * callback increments currentPage (1 to 2) but fetches nothing, because 2 <= 0 is false.
     */
    private int totalPage;
    LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;
    /**
     * Holds the visible section rows and is plugged into fastItemAdapter as sub-adapter 1;
     * fetchFromDatabase rebuilds it from the database.
     */
    private ItemAdapter footerAdapter;
    private FastItemAdapter<CategoryItemAdapter> fastItemAdapter;
    /**
     * Mirrors footerAdapter's rows in the same order; drag moves and the save action both rely on
     * that match.
     */
    private List<Sections> sectionsList = new ArrayList<>();
    /**
     * One-based page number, changed by refresh and scrolling on the main thread and read by
     * fetchFromServer on its background thread.
     */
    private int currentPage = 1;
    /**
     * Written by fetchFromServer.doInBackground; it is null when the request threw an IOException.
     */
    private Response<List<Category>> response;
    ApiInterface apiInterface;
    GetCategories getCategories;
    CategoryDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAddContent);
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

        recyclerView = findViewById(R.id.addContentRecyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 keeps the order numbers of the refetched page at 3 and up;
                // the visible rows are replaced only when the following fetchFromDatabase runs.
                currentPage = 1;
                fastItemAdapter.clear();
                new fetchFromServer().execute();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_yellow_500),
                getResources().getColor(R.color.md_orange_500),
                getResources().getColor(R.color.md_deep_purple_500));


        final DividerItemDecoration itemDivider = new DividerItemDecoration(
                getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDivider);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);
        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);


        // The section rows live in this second adapter rather than in fastItemAdapter's own item
        // list.
        footerAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        fastItemAdapter.addAdapter(1, footerAdapter);
        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.scheduleLayoutAnimation();

        // currentPage is incremented on every load-more event, even beyond totalPage. With
        // totalPage 3 and currentPage 3, the next event makes it 4 and starts no fetch, and later
        // events keep counting up.
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int page) {
                AddContentActivity.this.currentPage++;
                if(AddContentActivity.this.currentPage <= totalPage) {
                    new fetchFromServer().execute();
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // touchHelper turns drag gestures into itemTouchOnMove calls through this callback.
        touchCallback = new SimpleDragCallback(this);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Restores the adapter's saved state (such as selections) when the activity is recreated.
        fastItemAdapter.withSavedInstanceState(savedInstanceState);

        db = CategoryDatabase.getAppDatabase(getApplicationContext());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getCategories = new GetCategories(apiInterface,getApplicationContext());
        // The query settings are fixed once here; fetchFromServer changes only the page before
        // each execute.
        getCategories.setHideEmpty(0);
        getCategories.setParent(null);
        getCategories.setLoadall(true);
        getCategories.setContextEmbedEnabled(true);
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categories, int totalPage) {
                // Stored so that the scroll listener can stop requesting pages past the server's
                // last one.
                AddContentActivity.this.totalPage = totalPage;
                Log.e("SectionItem","Called once");

                // An empty page writes nothing, so the fixed entries are inserted only together
                // with real categories.
                if(categories.size() > 0) {
                    List<Sections> sections = new ArrayList<>();
                    // The two fixed entries use ids -999 and -998 with orders 1 and 2. Category i
                    // (counting from 0) of page p gets order (p - 1) * 100 + i + 3, so the first
                    // category is 3 and the first of page 2 is 103.
                    Sections mostPopular = new Sections("Most Popular",-999,false,1);
                    Sections mostCommented = new Sections("Most Commented",-998,false,2);
                    sections.add(mostPopular);
                    sections.add(mostCommented);


                    for (int i = 0; i < categories.size(); i++) {
                        Sections categorySectionItem = new Sections(categories.get(i).getName(), categories.get(i).getId(), false, (currentPage - 1) * 100 + i + 3);
                        sections.add(categorySectionItem);
                    }
                    // The insert runs off the main thread, and addToDatabase only shows a toast
                    // afterwards; it does not reread the list.
                    new addToDatabase().execute(sections);
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onError(String message) {

            }
        });

        // The spinner stays on until fetchFromDatabase or the listener turns it off.
        swipeRefreshLayout.setRefreshing(true);
        new fetchFromDatabase().execute();
    }


    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {

        // The same move is made on sectionsList, so the order the save action writes follows the
        // dragged rows.
        Collections.swap(sectionsList, oldPosition, newPosition);
        DragDropUtil.onMove(footerAdapter, oldPosition, newPosition); // change position
        // Returning true accepts the move so the row follows the finger.
        return true;
    }

    /**
     * Nothing happens on drop; the new order is stored only when the save menu item is used.
     */
    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {

    }

    /**
     * Runs the GetCategories query for currentPage and, in the same background pass, fetches that
     * page directly and inserts the sections. The fixed entries and category orders are built the
     * same way as in the listener.
     */
    public class fetchFromServer extends AsyncTask<Void,Void,Void> {


        @Override
        protected Void doInBackground(Void... voids) {

            // The page has to be set before execute, because GetCategories reads it when the
            // request is sent.
            getCategories.setPage(currentPage);
            getCategories.execute();

            Call<List<Category>> call = ApiClient.getClient().create(ApiInterface.class).get100CategoriesList(currentPage,0,100);
            try {
                // execute() blocks, which is allowed here because doInBackground runs on a worker
                // thread.
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }


            // A response with an empty body list still inserts the two fixed entries.
            if(response != null && response.body()!=null) {

                List<Sections> sections = new ArrayList<>();
                Sections mostPopular = new Sections("Most Popular",-999,false,1);
                Sections mostCommented = new Sections("Most Commented",-998,false,2);
                sections.add(mostPopular);
                sections.add(mostCommented);

                for (int i = 0; i < response.body().size(); i++) {
                    Sections categorySectionItem = new Sections(response.body().get(i).getName(), response.body().get(i).getId(), false, (currentPage - 1) * 100 + i + 3);
                    sections.add(categorySectionItem);
                }

                db.categoryDao().insertAllSections(sections);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread only after doInBackground has returned, so the
            // insert has finished by now.
            super.onPostExecute(aVoid);

            // The rows are reread from the database once the insert above has finished.
            new fetchFromDatabase().execute();

        }


    }

    /**
     * Loads all stored sections in the background. It returns null when the table is empty, after
     * starting a server fetch instead.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer,List<Sections>> {
        @Override
        protected void onPostExecute(List<Sections> categories) {
            super.onPostExecute(categories);
            // A null result means a server fetch is already running, so the current rows are kept.
            if(categories!=null) {
                // The list shows the database as it is now, so rows already shown are not added twice.
                sectionsList.clear();
                footerAdapter.clear();
                sectionsList.addAll(categories);

                for (Sections e: categories) {
                    footerAdapter.add(new CategoryItemAdapter(e,getApplicationContext()));
                }

                Log.e("CategoryDao","Fetched category " +categories.size());
            }
            // The spinner is turned off whether or not rows were loaded.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        protected List<Sections> doInBackground(Void... voids) {

            CategoryDatabase db = CategoryDatabase.getAppDatabase(getApplicationContext());
            // An empty table is the only case that triggers a server fetch here; otherwise the
            // stored sections are returned as they are.
            if(db.categoryDao().getAllSections().size() == 0) {
                fetchFromServer();
                return null;
            } else {
                Log.e("CategoryDao",""+db.categoryDao().getAll().size());
                return db.categoryDao().getAllSections();
            }
        }

    }

    /**
     * Turns the spinner on if it is off, then starts the background fetch task of the same name.
     */
    private void fetchFromServer() {

        if(!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        new fetchFromServer().execute();
    }

     /**
      * Inserts one list of sections in the background and confirms with a toast. Both the listener
      * and the save action use it.
      */
     public class addToDatabase extends AsyncTask<List<Sections>,Void,Void> {


         @Override
         protected Void doInBackground(List<Sections>... lists) {

             CategoryDatabase db = CategoryDatabase.getAppDatabase(getApplicationContext());
             // Only the first argument list is written; any further lists passed to execute are
             // ignored.
             db.categoryDao().insertAllSections(lists[0]);
             return null;
         }

         @Override
         protected void onPostExecute(Void aVoid) {
             super.onPostExecute(aVoid);

             Toast.makeText(getApplicationContext(),"Saved successfully",Toast.LENGTH_SHORT).show();
         }
     }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's text uses its configured
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_menu, menu);
        // The shared action menu hides this item by default, so this screen makes it visible.
        menu.findItem(R.id.action_save_settings).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_save_settings) {

            // Each section's order becomes its position, starting at 0. Dragging "Most Commented"
            // to the top gives it 0 and "Most Popular" 1, replacing the fixed 1 and 2.
            for (int i=0;i<sectionsList.size();i++)  {
                sectionsList.get(i).setOrder(i);
            }
            new addToDatabase().execute(sectionsList);
        }

        return super.onOptionsItemSelected(item);
    }


}
