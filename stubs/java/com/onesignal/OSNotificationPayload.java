package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal SDK: the content of a push as sent.
 */
public class OSNotificationPayload {
    /** OneSignal's id of the push. */
    public String notificationID;
    public String title;
    public String body;
    /** URL of the large image, or null. */
    public String bigPicture;
    /** The custom key/value data sent with the push, or null. */
    public JSONObject additionalData;
}
