package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal SDK. The push service itself is not rebuilt: received payloads are
 * handed to {@link NotificationExtenderService#processPayload} and opened notifications to
 * {@link #handleNotificationOpen}, which pass them on to the app's code as the SDK would.
 */
public class OneSignal {

    /**
     * How a notification that no extender displayed is shown while the app is in front. This
     * stand-in shows InAppAlert as a notification too; None shows nothing.
     */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert;
    static boolean unsubscribeWhenNotificationsAreDisabled;
    static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers a notification the user opened to the handler registered at init. Does nothing
     * before init.
     */
    public static void handleNotificationOpen(OSNotificationOpenResult result) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    /** Settings collected before {@link #init()} applies them. */
    public static class Builder {

        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribe;
        private NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /** When true, payloads are dropped while the app's notifications are turned off. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribe = unsubscribe;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public void init() {
            inFocusDisplayOption = displayOption;
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            notificationOpenedHandler = openedHandler;
        }
    }
}
