package cn.jpush.android.api;

import java.io.Serializable;

/** Stand-in for JPush's custom (in-app) message: the fields that the app reads. */
public class CustomMessage implements Serializable {
    /**
     * Lacks the SDK class's message id and content type fields.
     */
    public String title;
    public String message;
    /** JSON text. */
    public String extra;
}
