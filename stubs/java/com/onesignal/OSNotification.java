package com.onesignal;

/**
 * Stand-in for the OneSignal SDK: a notification that was shown.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
