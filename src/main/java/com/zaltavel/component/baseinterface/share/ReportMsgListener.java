/*
 * Hooks for uploading errors with event and message type, and clicks.
 */
package com.zaltavel.component.baseinterface.share;

public interface ReportMsgListener {
    void baseErrorMsgUpload(int event_id, Throwable t, int msg_type);
    void uploadClick(String page, String type, String value);
}
