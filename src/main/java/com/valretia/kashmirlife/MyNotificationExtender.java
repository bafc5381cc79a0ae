/*
 * Intercepts each incoming OneSignal push before it is shown. It cleans the body text of escaped
 * and HTML-encoded characters, shows the notification with that cleaned text, and then stores a
 * record in the local notifications database. The record takes its kind from the "type" in the
 * payload's additional data: 1 for post, 2 for web, 3 for message. Any other type leaves the kind
 * unset. After each insert, older records are pruned.
 */
package com.valretia.kashmirlife;

import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.valretia.kashmirlife.database.NotificationsDatabase;
import com.valretia.kashmirlife.models.Notification;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class MyNotificationExtender extends NotificationExtenderService {


    @Override
    protected boolean onNotificationProcessing(final OSNotificationReceivedResult receivedResult) {
        // Stays empty when the payload has no body, so both the shown text and the stored title
        // are empty.
        String notificationBody = "";
        if (receivedResult.payload.body != null) {
            // Turns escaped ampersand sequences into "&" before HTML decoding. For example, a body
            // with a literal backslash followed by u0026 between two words ends up with "&"
            // between them.
            String temp = receivedResult.payload.body.replaceAll("\\\\u0026", "&").replaceAll("\\u0026", "&").replaceAll("u0026", "&");
            // From Android N on, fromHtml needs a mode flag, and the legacy mode keeps the older
            // parsing. Either branch then swaps numeric entities that survive decoding, with or
            // without the leading "&", for the plain characters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                notificationBody = Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("&#038;",
                        "&").replaceAll("#038;", "&").replaceAll("&#8217;", "'").replaceAll("&#8216;", "'").replaceAll("#8217;", "'").replaceAll("#8216;", "'").replaceAll("&#8211;", "–").replaceAll("#8211;", "–");
            else
                notificationBody = Html.fromHtml(temp).toString().replaceAll("&#038;",
                        "&").replaceAll("#038;", "&").replaceAll("&#8217;", "'").replaceAll("&#8216;", "'").replaceAll("#8217;", "'").replaceAll("#8216;", "'").replaceAll("&#8211;", "–").replaceAll("#8211;", "–");
        }

        // A final copy is needed so the anonymous extender can capture the cleaned text.
        final String finalNotificationBody = notificationBody;
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Only the content text is replaced, and the other builder settings from the
                // payload stay as they are.
                return builder.setContentText(finalNotificationBody);
            }
        };

        // The notification is shown here by this service, which is why the method returns true at
        // the end.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // The timestamp is stored as text in the device's default locale, as weekday, day, month
        // name, year and 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        String date = format.format(Calendar.getInstance().getTime());

        Notification notification = new Notification();
        // The stored title is the cleaned body text, not the payload title.
        notification.setTitle(notificationBody);
        if (receivedResult.payload.bigPicture != null) {
            notification.setImg(receivedResult.payload.bigPicture);
        }
        notification.setTimestamp(date);
        String type;
        JSONObject data = receivedResult.payload.additionalData;
        if (data != null) {
            type = data.optString("type");
            switch (type) {
                case "post":
                    notification.setType(1);
                    // optInt gives 0 when "value" is missing.
                    notification.setPostId(data.optInt("value"));
                    break;
                case "web":
                    String link = data.optString("value");
                    // optString returns an empty string rather than null when "value" is missing,
                    // so the empty string is stored as the url in that case.
                    if (link != null)
                        notification.setUrl(link);
                    notification.setType(2);
                    break;
                case "message":
                    String title = data.optString("title");
                    String msg = data.optString("message");
                    notification.setType(3);
                    notification.setMsgTitle(title);
                    notification.setMsgBody(msg);
                    break;
            }
        }

        NotificationsDatabase database = NotificationsDatabase.getAppDatabase(getApplicationContext());
        // The insert comes before the pruning, so the new record is part of the set that pruning
        // works on.
        database.notificationsDao().insertNotification(notification);
        database.notificationsDao().deleteOldNotifications();

        // Returning true tells OneSignal not to show its own copy, since displayNotification above
        // already showed one.
        return true;

    }

}
