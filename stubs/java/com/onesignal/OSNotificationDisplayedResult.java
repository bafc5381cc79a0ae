package com.onesignal;

/**
 * Stand-in for the OneSignal SDK: the id a notification was shown with in the NotificationManager.
 */
public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
