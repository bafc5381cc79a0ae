package com.onesignal;

/**
 * Stand-in for the OneSignal SDK: how a notification was opened, by tapping it (Opened) or one of
 * its buttons (ActionTaken, with the button's actionID).
 */
public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
