package cn.jpush.android.api;

import java.io.Serializable;

/** Stand-in for JPush's notification message: the fields that the app reads. */
public class NotificationMessage implements Serializable {
    /**
     * Lacks the SDK class's message id and notification id fields.
     */
    public String notificationTitle;
    public String notificationContent;
    /** JSON text. */
    public String notificationExtras;
}
