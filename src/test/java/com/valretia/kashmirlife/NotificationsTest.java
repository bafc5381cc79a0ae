package com.valretia.kashmirlife;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.valretia.kashmirlife.database.NotificationsDao;
import com.valretia.kashmirlife.database.NotificationsDatabase;
import com.valretia.kashmirlife.models.Notification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private NotificationsDao dao;

    @Before
    public void setUp() throws Exception {
        TestSite.use();
        app = RuntimeEnvironment.getApplication();
        dao = NotificationsDatabase.getAppDatabase(app).notificationsDao();
    }

    private static OSNotificationPayload payload(String body, String data) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = "Valley News";
        payload.body = body;
        payload.additionalData = new JSONObject(data);
        return payload;
    }

    private List<Notification> stored() throws Exception {
        return TestSite.off(new Callable<List<Notification>>() {
            @Override
            public List<Notification> call() {
                return dao.getAllNotifications();
            }
        });
    }

    @Test
    public void receivedPushIsShownStoredPrunedAndListed() throws Exception {
        TestSite.off(new Callable<Void>() {
            @Override
            public Void call() {
                for (int i = 0; i < 20; i++) {
                    Notification old = new Notification();
                    old.setTitle("old " + i);
                    dao.insertNotification(old);
                }
                return null;
            }
        });
        MyNotificationExtender extender = Robolectric.buildService(MyNotificationExtender.class).create().get();
        OSNotificationPayload post = payload("<b>Rock u0026 Roll</b> It#8217;s here", "{\"type\":\"post\",\"value\":101}");
        post.bigPicture = "http://127.0.0.1:1/big.jpg";
        extender.processPayload(post, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Rock & Roll It's here", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        extender.processPayload(payload("Open the site", "{\"type\":\"web\",\"value\":\"http://news.example/a\"}"), false);
        extender.processPayload(payload("A word", "{\"type\":\"message\",\"title\":\"Hello\",\"message\":\"Stay tuned\"}"), false);
        assertEquals(3, shadowOf(manager).getAllNotifications().size());

        List<Notification> stored = stored();
        assertEquals(20, stored.size());
        assertEquals("old 3", stored.get(19).getTitle());
        assertEquals(3, stored.get(0).getType());
        assertEquals("Stay tuned", stored.get(0).getMsgBody());
        assertEquals("http://news.example/a", stored.get(1).getUrl());
        assertEquals(101, stored.get(2).getPostId());
        assertEquals(post.bigPicture, stored.get(2).getImg());
        assertEquals("Rock & Roll It's here", stored.get(2).getTitle());

        // The screen opens from the home menu and lists them newest first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_main_notifications);
        Intent open = shadowOf(main).getNextStartedActivity();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        final RecyclerView list = screen.findViewById(R.id.notificationsRecyclerView);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 20 && list.getChildCount() >= 3;
            }
        });
        // Rows 3 to 19 have no type: their holders hide the label; scrolling back reuses them.
        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, -5000);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.notificationType).getVisibility());
        assertEquals("Rock & Roll It's here", ((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("Post", ((TextView) row.findViewById(R.id.notificationType)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra(DetailActivity.ARG_POSTID, 0));
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("Stay tuned", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Swiping the newest row away removes it from the list and the database.
        swipe(list, list.getLayoutManager().findViewByPosition(0));
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return list.getAdapter().getItemCount() == 19 && stored().size() == 19;
            }
        });
        assertEquals(2, stored().get(0).getType());
    }

    /** Opens a notification the way the push service hands it over; returns what was started. */
    private Intent open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload("Valley News", data);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.handleNotificationOpen(result);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPostNotificationOpensThePost() throws Exception {
        MainApplication.isMainFragmentLoaded = true;
        Intent intent = open("{\"type\":\"post\",\"value\":101}");
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra(DetailActivity.ARG_POSTID, 0));
        assertFalse(MainApplication.isMainFragmentLoaded);
    }

    @Test
    public void openedWebNotificationOpensTheWebPage() throws Exception {
        Intent intent = open("{\"type\":\"web\",\"value\":\"http://news.example/a\"}");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://news.example/a", Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                .getSupportActionBar().getTitle());
    }

    @Test
    public void openedMessageNotificationShowsItOnTheHomeScreen() throws Exception {
        Intent intent = open("{\"type\":\"message\",\"title\":\"Hello\",\"message\":\"Stay tuned\"}");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("Stay tuned", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void openedNotificationOfUnknownTypeShowsNoneSelected() throws Exception {
        assertNull(open("{\"type\":\"poll\"}"));
        assertEquals("None Selected", ShadowToast.getTextOfLatestToast());
    }

    private static void swipe(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x <= list.getWidth(); x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x / 4, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
