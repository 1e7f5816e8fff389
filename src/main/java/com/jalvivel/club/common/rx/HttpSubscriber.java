/*
 * Base RxJava subscriber for HTTP calls that turns an error into a short message by its type:
 * timeout, lost connection, ApiException, JSON error, or else the throwable's own message or
 * toString. Subclasses supply onNext, and onCompleted does nothing.
 */
package com.jalvivel.club.common.rx;

import com.tencent.mars.xlog.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public static final int JSON_ERROR = 506;

    public static final int NET_ERROR = 505;

    public static final int NET_ERROR_TIME_OUT = 504;
    private static final String TAG = "HttpSubscriber";
    /**
     * Defaults to true; when set, onError logs the mapped message at debug level, and no other
     * code in this class reads it.
     */
    private boolean mErrorIsShowToast;

    public HttpSubscriber() {
        mErrorIsShowToast = true;
    }

    public HttpSubscriber(boolean showToast) {
        mErrorIsShowToast = showToast;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, e.getMessage());
        String msg = "";
        if (e instanceof SocketTimeoutException) {
            msg = "请求超时，请检查你的网络状态";
        } else if (e instanceof ConnectException) {
            msg = "网络中断，请检查你的网络状态";
        } else if (e instanceof ApiException) {
            ((ApiException) e).getCode();
            msg = ((ApiException) e).getMessage();

        } else if (e instanceof JSONException) {
            msg = "数据错误！";
        } else {
            // Falls back to toString when the message is null, so msg always holds text; e.g. a
            // bare NullPointerException yields "java.lang.NullPointerException".
            msg = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        if (mErrorIsShowToast) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
