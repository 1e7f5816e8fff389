/*
 * Lets X5 Chrome client callbacks be stacked by forwarding each one to an optional parent of the
 * same type. When no parent is set, every callback does nothing and the base class defaults are
 * skipped. The exception is onShowFileChooser, which falls back to the base implementation. A
 * parent that has its own parent forwards again, so calls pass along a chain of clients unless a
 * subclass overrides the method.
 */
package com.zaltavel.component.webview;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Null until setParentWebChromeClient is called. Every forwarding method checks it first.
     */
    private CustomWebChromeClient mParent;

    public void setParentWebChromeClient(CustomWebChromeClient client) {
        this.mParent = client;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (null != mParent) {
            mParent.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (null != mParent) {
            mParent.onReceivedTitle(webView, title);
        }
    }

    @Override
    public void onHideCustomView() {
        if (null != mParent) {
            mParent.onHideCustomView();
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (null != mParent) {
            mParent.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        if (null != mParent) {
            mParent.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        }
    }

    /**
     * A true result from the parent means it handled the chooser. A false result, or no parent at
     * all, hands the request to the base WebChromeClient and returns its result.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        boolean result = false;

        if (null != mParent) {
            result = mParent.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }

        if (!result) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        } else {
            return true;
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (null != mParent) {
            mParent.openFileChooser(valueCallback);
        }
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        if (null != mParent) {
            mParent.openFileChooser(valueCallback, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (null != mParent) {
            mParent.openFileChooser(valueCallback, acceptType, capture);
        }
    }
}
