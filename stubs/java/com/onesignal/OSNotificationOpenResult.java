package com.onesignal;

/**
 * Stand-in for the OneSignal SDK: an opened notification and the action that opened it, given to
 * {@link OneSignal.NotificationOpenedHandler}.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
