/*
 * Shows the stored notifications in a RecyclerView and keeps that list and the database in step.
 * onCreate applies the theme and layout direction, gives the adapter the shared notifications list
 * and attaches swipe-to-delete. It then starts fetchFromDatabase, whose onPostExecute refills the
 * list and refreshes the adapter on the main thread. A swipe reads the swiped item, removes it
 * through the adapter and deletes it in the background with deleteFromDatabase. Both tasks go
 * through the single NotificationsDatabase instance.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.valretia.kashmirlife.adapters.NotificationAdapter;
import com.valretia.kashmirlife.database.NotificationsDatabase;
import com.valretia.kashmirlife.models.Notification;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the stored push notifications, newest first. Tapping a row acts on it (see
 * NotificationAdapter); swiping it away deletes it from the database.
 */
public class NotificationsActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list; it is changed only on the main thread, in onPostExecute
     * and onSwiped.
     */
    private List<Notification> notifications = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        setTheme(Config.themes[sharedPref.getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNotifications);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notificationsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares this list, so its removeItem also removes from it.
        adapter = new NotificationAdapter(notifications, this);
        recyclerView.setAdapter(adapter);

        // Drag flags of 0 turn off reordering; swiping works to the left and to the right.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means no move is accepted.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The item is read before removeItem, because removing it shifts the positions of
                // every later row.
                int position = viewHolder.getAdapterPosition();
                Notification notification = notifications.get(position);
                adapter.removeItem(position);
                // The row has already left the screen, so the database delete runs afterwards off
                // the main thread without holding up the list.
                new deleteFromDatabase().execute(notification);
            }
        }).attachToRecyclerView(recyclerView);

        // Started after the adapter exists, because onPostExecute calls
        // adapter.notifyDataSetChanged.
        new fetchFromDatabase().execute();
    }

    /**
     * Reads the stored notifications, newest first, off the main thread.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Void, List<Notification>> {
        @Override
        protected List<Notification> doInBackground(Void... voids) {
            return NotificationsDatabase.getAppDatabase(getApplicationContext()).notificationsDao().getAllNotifications();
        }

        @Override
        protected void onPostExecute(List<Notification> result) {
            // The contents are replaced in place rather than assigning a new list, so the adapter
            // keeps pointing at the same object.
            notifications.clear();
            notifications.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes only items[0] off the main thread; any further arguments are ignored and nothing is
     * reported back to the screen.
     */
    public class deleteFromDatabase extends AsyncTask<Notification, Void, Void> {
        @Override
        protected Void doInBackground(Notification... items) {
            NotificationsDatabase.getAppDatabase(getApplicationContext()).notificationsDao().deleteNotification(items[0]);
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
