package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Random;

/**
 * Stand-in for the OneSignal SDK: the service an app extends to handle each push before it is
 * shown. {@link #processPayload} hands a received push to {@link #onNotificationProcessing}; when
 * that returns false the push is shown as it came (subject to the in-focus option set at init).
 */
public abstract class NotificationExtenderService extends Service {

    private static final String CHANNEL_ID = "onesignal_default";

    /** The push being processed, shown by displayNotification. */
    private OSNotificationPayload currentPayload;

    /** Changes applied to a notification shown through {@link #displayNotification}. */
    public static class OverrideSettings {
        /** Applied to the notification's builder after title and body are set. */
        public NotificationCompat.Extender extender;
    }

    /**
     * Returns true when the push was fully handled (for example shown through
     * displayNotification), so it is not shown again.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /**
     * Handles a push that arrived. Dropped (returns null) while notifications are turned off and
     * unsubscribeWhenNotificationsAreDisabled was set at init; otherwise returns what was passed to
     * onNotificationProcessing.
     */
    public OSNotificationReceivedResult processPayload(OSNotificationPayload payload, boolean isAppInFocus) {
        if (OneSignal.unsubscribeWhenNotificationsAreDisabled
                && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            return null;
        }
        OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
        receivedResult.payload = payload;
        receivedResult.isAppInFocus = isAppInFocus;
        currentPayload = payload;
        boolean handled = onNotificationProcessing(receivedResult);
        if (!handled && !(isAppInFocus && OneSignal.inFocusDisplayOption == OneSignal.OSInFocusDisplayOption.None)) {
            showNotification(payload, null);
        }
        return receivedResult;
    }

    /**
     * Shows the push being processed with its title and body, then the override's extender.
     */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        return showNotification(currentPayload, overrideSettings);
    }

    private OSNotificationDisplayedResult showNotification(OSNotificationPayload payload, OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        OSNotificationDisplayedResult displayedResult = new OSNotificationDisplayedResult();
        displayedResult.androidNotificationId = new Random().nextInt();
        manager.notify(displayedResult.androidNotificationId, builder.build());
        return displayedResult;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Pushes are delivered through processPayload; binding is not offered.
        return null;
    }
}
