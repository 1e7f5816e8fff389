/*
 * Implements AbsJsController on top of an IJsWebView. The Activity is taken from the view, and
 * both replies to the page (callJs) and navigation (loadUrl) are posted through JsApiCore.post,
 * not run on the caller's thread.
 */
package com.zaltavel.component.jsapi.web;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.IJsWebView;
import com.zaltavel.component.jsapi.JsApiCore;

public class WebJsController extends AbsJsController {

    protected final IJsWebView mCustomWebView;

    public WebJsController(@NonNull IJsWebView customWebView) {
        this.mCustomWebView = customWebView;
    }

    @Override
    public Activity getActivity() {
        return mCustomWebView.getActivity();
    }

    public boolean isAlive() {
        Activity activity = getActivity();
        // True only when an Activity exists and is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public IJsWebView getCustomWebView() {
        return mCustomWebView;
    }

    @Override
    public void callJs(final Object callbackName, final String param) {
        // A null callback name means the page asked for no reply, so nothing is posted.
        if (callbackName == null) return;
        JsApiCore.post(new Runnable() {
            @Override
            public void run() {
                // Builds the script "name(param)". For example, callback cb with param {"a":1}
                // runs cb({"a":1}). param is inserted as-is, so a string argument must already
                // include its quotes.
                mCustomWebView.evaluateJavascript(callbackName + "(" + param + ")", null);
            }
        });
    }

    @Override
    public void loadUrl(final String callbackUrl) {
        JsApiCore.post(new Runnable() {
            @Override
            public void run() {
                if (mCustomWebView != null) {
                    mCustomWebView.loadUrl(callbackUrl);
                } else {
                    SafeLog.e("WebViewEvent----->loadUrl", "mActivity or mCustomWebView is null!");
                }
                // This line is logged whether or not the load was attempted.
                SafeLog.i("TYPE_CALL_H5","loadUrl-----> callbackUrl = " + callbackUrl);
            }
        });
    }

}
