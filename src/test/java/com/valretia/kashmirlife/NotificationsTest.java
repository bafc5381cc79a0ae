/*
 * Covers push notifications from arrival to display. A push built as a JSON payload is fed to
 * MyNotificationExtender as a started service. The test checks the system notification it posts,
 * the row it writes to the notifications database, the pruning of that table back to twenty rows,
 * and how NotificationsActivity lists, opens and swipes away those rows. The other tests hand a
 * push to OneSignal's open handler and check which screen, dialog or toast each payload type
 * (post, web, message, unknown) leads to. The DAO is fetched in setUp, after TestSite.use, and
 * shared by the helpers.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.valretia.kashmirlife.database.NotificationsDao;
import com.valretia.kashmirlife.database.NotificationsDatabase;
import com.valretia.kashmirlife.models.Notification;

import org.json.JSONArray;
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

    /** A push as the push host hands it over: alert, title and OneSignal's custom part (id and data). */
    private static JSONObject push(String id, String alert, String data) throws Exception {
        // Puts the id under custom.i and the typed data under custom.a, which is where open()
        // reads the id back from. The data must be valid JSON, or the JSONObject constructor
        // throws.
        return new JSONObject().put("alert", alert).put("title", "Valley News")
                .put("custom", new JSONObject().put("i", id).put("a", new JSONObject(data)));
    }

    private static JSONObject saffron() throws Exception {
        // The HTML entity in the alert lets the tests check that the shown and stored titles are
        // unescaped to "Saffron & walnuts".
        return push("push-903", "Saffron &amp; walnuts", "{\"type\":\"post\",\"value\":903}");
    }

    /** Starts the app's extender service with the push, as the SDK's receiver does, and waits until its work is done. */
    private void receive(JSONObject push) throws Exception {
        // The payload travels as a JSON string in the json_payload extra, and the service is
        // created and given one start command with start id 1.
        Intent work = new Intent(app, MyNotificationExtender.class).putExtra("json_payload", push.toString());
        final MyNotificationExtender extender = Robolectric.buildService(MyNotificationExtender.class, work)
                .create().startCommand(0, 1).get();
        // Results are checked only after the service has stopped itself, so each receive() returns
        // with its work finished.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(extender).isStoppedBySelf();
            }
        });
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> stored() throws Exception {
        // The DAO read goes through TestSite.off, as every database call in this class does.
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
                // Twenty older rows fill the table before any push arrives. Their images cycle
                // through ten URLs (i = 13 gives post-103), and the three pushes then bring the
                // total to 23, which forces pruning.
                for (int i = 0; i < 20; i++) {
                    Notification old = new Notification();
                    old.setTitle("old " + i);
                    old.setImg(Config.SITE_URL + "/wp-content/uploads/2019/03/post-10" + i % 10 + "-150x150.jpg");
                    dao.insertNotification(old);
                }
                return null;
            }
        });
        // The bicon URL is expected back as the stored row's image.
        JSONObject post = saffron().put("bicon", "http://127.0.0.1:1/big.jpg");
        receive(post);
        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
        // The posted notification's text is the alert with its entity unescaped.
        assertEquals("Saffron & walnuts", shadowOf(shadowOf(manager()).getAllNotifications().get(0)).getContentText());
        // This alert carries markup and malformed entities. The stored title must come out with
        // the tags stripped and the entities read as & and an apostrophe.
        receive(push("push-web", "<b>Rock u0026 Roll</b> It#8217;s here", "{\"type\":\"web\",\"value\":\"http://news.example/a\"}"));
        receive(push("push-message", "A word", "{\"type\":\"message\",\"title\":\"Hello\",\"message\":\"Stay tuned\"}"));
        assertEquals(3, shadowOf(manager()).getAllNotifications().size());

        List<Notification> stored = stored();
        // Worked count: 20 old rows plus 3 pushes makes 23. Pruning keeps 20 and drops the three
        // oldest, old 0 to old 2, so with the newest first the last row is old 3.
        assertEquals(20, stored.size());
        assertEquals("old 3", stored.get(19).getTitle());
        // Rows come newest first: index 0 is the message push (type 3), index 1 the web push, and
        // index 2 the post push.
        assertEquals(3, stored.get(0).getType());
        assertEquals("Stay tuned", stored.get(0).getMsgBody());
        assertEquals("http://news.example/a", stored.get(1).getUrl());
        assertEquals("Rock & Roll It's here", stored.get(1).getTitle());
        assertEquals(903, stored.get(2).getPostId());
        assertEquals("http://127.0.0.1:1/big.jpg", stored.get(2).getImg());
        assertEquals("Saffron & walnuts", stored.get(2).getTitle());

        // The screen opens from the home menu and lists them newest first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only yields an intent, and the screen is then built from that intent so
        // it gets any extras the menu set.
        shadowOf(main).clickMenuItem(R.id.action_main_notifications);
        Intent open = shadowOf(main).getNextStartedActivity();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        final RecyclerView list = screen.findViewById(R.id.notificationsRecyclerView);
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three or more laid-out children mean the three newest rows, which are checked
                // below, have holders.
                return list.getAdapter().getItemCount() == 20 && list.getChildCount() >= 3;
            }
        });
        // Rows 3 to 19 have no type: their holders hide the label and show their picture;
        // scrolling back reuses them.
        list.scrollBy(0, 5000);
        // The sleeps give image loads real time while the main looper idles, so the holders later
        // reused at the top have really shown pictures.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.scrollBy(0, -5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The web and message pushes have no picture: their reused rows show none.
        for (int i = 0; i < 2; i++) {
            assertNull(((ImageView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.notificationImg)).getDrawable());
        }
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.notificationType).getVisibility());
        assertEquals("Saffron & walnuts", ((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("Post", ((TextView) row.findViewById(R.id.notificationType)).getText().toString());
        // Tapping the post row must open DetailActivity with that row's post id, 903.
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(903, detail.getIntExtra(DetailActivity.ARG_POSTID, 0));
        // Tapping the message row shows its body in a dialog.
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("Stay tuned", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Swiping the newest row away removes it from the list and the database.
        swipe(list, list.getLayoutManager().findViewByPosition(0));
        // After the swipe, both the adapter and the table must drop to 19 rows, and the newest row
        // left is the web push, type 2.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return list.getAdapter().getItemCount() == 19 && stored().size() == 19;
            }
        });
        assertEquals(2, stored().get(0).getType());
    }

    /** Opens a push the way the SDK's opened-notification receiver hands it over; returns what was started. */
    private Intent open(JSONObject push) throws Exception {
        // The handler gets the push in a one-element array together with its id from custom.i. The
        // main looper is then idled so that any activity start it posts has happened before the
        // intent is read.
        OneSignal.handleNotificationOpen(app, new JSONArray().put(push), false, push.getJSONObject("custom").getString("i"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPostNotificationOpensThePost() throws Exception {
        // The flag is set beforehand so the test can show that opening a post notification clears
        // it.
        MainApplication.isMainFragmentLoaded = true;
        Intent intent = open(saffron());
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(903, intent.getIntExtra(DetailActivity.ARG_POSTID, 0));
        assertFalse(MainApplication.isMainFragmentLoaded);
    }

    @Test
    public void openedWebNotificationOpensTheWebPage() throws Exception {
        Intent intent = open(push("push-web", "Open the site", "{\"type\":\"web\",\"value\":\"http://news.example/a\"}"));
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page's URL becomes the web screen's action bar title.
        assertEquals("http://news.example/a", Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                .getSupportActionBar().getTitle());
    }

    @Test
    public void openedMessageNotificationShowsItOnTheHomeScreen() throws Exception {
        // One without title and message shows no dialog.
        Intent intent = open(push("push-empty", "A word", "{\"type\":\"message\"}"));
        // A message push opens the home screen, and any dialog comes from building MainActivity
        // with that intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());

        intent = open(push("push-message", "A word", "{\"type\":\"message\",\"title\":\"Hello\",\"message\":\"Stay tuned\"}"));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("Hello", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Stay tuned", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void openedNotificationOfUnknownTypeShowsNoneSelected() throws Exception {
        // An unknown type starts no activity, so open() returns null, and a toast reports "None
        // Selected".
        assertNull(open(push("push-poll", "A poll", "{\"type\":\"poll\"}")));
        assertEquals("None Selected", ShadowToast.getTextOfLatestToast());
    }

    private static void swipe(RecyclerView list, View row) {
        // Takes the row's vertical middle, then sends a down, a move every 40 px across the list's
        // width, and an up at its right edge, all sharing one down time. For example, a 320 px
        // wide list gets eight moves.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x <= list.getWidth(); x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x / 4, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // One second of looper time lets the swipe settle and its callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
