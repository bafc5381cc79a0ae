package com.onesignal;

/**
 * Stand-in for the OneSignal SDK: a push as it arrives, given to
 * {@link NotificationExtenderService#onNotificationProcessing}.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
