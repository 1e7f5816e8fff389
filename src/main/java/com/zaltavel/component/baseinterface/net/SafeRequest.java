/*
 * Static facade over the IRequest provider that ARouter returns when the class loads. Each method
 * forwards to that provider. If none was found, it logs an error and returns without invoking any
 * callback. getServerTime instead falls back to the device clock.
 */
package com.zaltavel.component.baseinterface.net;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class SafeRequest {
    /**
     * Resolved once in the static initializer and never reassigned, so a null result stays null.
     */
    private static IRequest sRequest = ARouter.getInstance().navigation(IRequest.class);

    public static <T extends BaseResultData> void doScene(BaseRequestBody body, Class<T> responseType, OnNetCallBack<T> onNetCallBack) {
        if (sRequest != null) {
            sRequest.doScene(body, responseType, onNetCallBack);
        } else {
            SafeLog.e("SafeRequest", "please compile component net");
        }
    }

    public static <T extends BaseResultData> void doScene(BaseRequestBody body, Class<T> responseType, OnNetCallBack<T> onNetCallBack, UseCacheType useCacheType) {
        if (sRequest != null) {
            sRequest.doScene(body, responseType, onNetCallBack, useCacheType);
        } else {
            SafeLog.e("SafeRequest", "please compile component net");
        }
    }

    public static void download(String url, String filePath, DownloadCallback onDownloadListener) {
        if (sRequest != null) {
            sRequest.download(url, filePath, onDownloadListener);
        } else {
            SafeLog.e("SafeRequest", "please compile component net");
        }
    }

    /**
     * Forwards arguments in order to IRequest's four-argument download, where filePath fills the
     * saveDir slot and postBody fills the fileName slot.
     */
    public static void download(String url, String filePath, String postBody, DownloadCallback onDownloadListener) {
        if (sRequest != null) {
            sRequest.download(url, filePath, postBody, onDownloadListener);
        } else {
            SafeLog.e("SafeRequest", "please compile component net");
        }
    }

    public static long getServerTime() {
        if (sRequest != null) {
            return sRequest.getServerTime();
        }
        SafeLog.e("SafeRequest", "please compile component net");
        // Local clock in epoch milliseconds, so callers still get a time without the provider.
        return System.currentTimeMillis();
    }
}
