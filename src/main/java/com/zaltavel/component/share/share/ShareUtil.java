/*
 * Static glue of the share component. Report calls go to one ReportMsgListener that the host
 * registers. A picked panel item reaches PlatformClickManager's listener as its sId.
 * getContentView gives the activity's content frame for overlays. The listener must be set before
 * the first report, or those reports are lost.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.view.ViewGroup;

import com.zaltavel.component.baseinterface.share.PlatformClickListener;
import com.zaltavel.component.baseinterface.share.ReportMsgListener;
import com.zaltavel.component.share.share.manager.PlatformClickManager;

/**
 * Report hooks of the share component and the view that its overlays are added to.
 */
public class ShareUtil {

    /**
     * Shared by the whole process and null until set. A later call replaces it, and null turns
     * reporting off.
     */
    private static ReportMsgListener sReportMsgListener;

    public static void setReportMsgListener(ReportMsgListener listener) {
        sReportMsgListener = listener;
    }

    /**
     * Tells the registered platform-click listener which platform was picked.
     */
    static void onShareItemClickCallBack(ShareContentItem item) {
        PlatformClickListener listener = PlatformClickManager.getInstance().getPlatformListener();
        if (listener != null && item != null) {
            listener.onSharePlatformClick(item.sId);
        }
    }

    public static void baseErrorMsgUpload(int eventId, Throwable t, int msgType) {
        if (sReportMsgListener != null) {
            sReportMsgListener.baseErrorMsgUpload(eventId, t, msgType);
        }
    }

    public static void uploadClick(String url, String pageId, String type) {
        if (sReportMsgListener != null) {
            sReportMsgListener.uploadClick(url, pageId, type);
        }
    }

    static ViewGroup getContentView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
