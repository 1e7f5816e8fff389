/*
 * Lets X5 WebView client callbacks be stacked by forwarding each one to an optional parent of the
 * same type. The parent decides URL overriding and request interception, and its page, resource,
 * error and SSL callbacks receive the same arguments. When no parent is set, the void callbacks do
 * nothing and the base class implementations are not called. The boolean and response methods then
 * return false and null. A parent with its own parent forwards again, so a chain of clients can
 * share one WebView.
 */
package com.zaltavel.component.webview;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Null until setParentWebViewClient is called. Each forwarding method checks it before
     * delegating.
     */
    private CustomWebViewClient mParent;

    public void setParentWebViewClient(CustomWebViewClient client) {
        this.mParent = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returns false when there is no parent, so the WebView loads the URL itself.
        return null != mParent && mParent.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A non-null response from the parent replaces the network load. Otherwise null is
        // returned and the WebView fetches the resource.
        if (null != mParent) {
            WebResourceResponse result = mParent.shouldInterceptRequest(view, url);
            if (null != result) {
                return result;
            }
        }

        return null;
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Works like the URL overload, but for callers that pass a request object.
        if (null != mParent) {
            WebResourceResponse result = mParent.shouldInterceptRequest(view, request);
            if (null != result) {
                return result;
            }
        }

        return null;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (null != mParent) {
            mParent.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (null != mParent) {
            mParent.onPageFinished(webView, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (null != mParent) {
            mParent.onLoadResource(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Both error overloads forward independently, so the parent receives whichever form the
        // WebView invokes.
        if (null != mParent) {
            mParent.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (null != mParent) {
            mParent.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (null != mParent) {
            mParent.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Without a parent, nothing here calls proceed or cancel on the handler.
        if (null != mParent) {
            mParent.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
