/*
 * The web view operations a controller needs: run a script with an asynchronous string result,
 * load a URL, and get the host Activity.
 */
package com.zaltavel.component.jsapi;

import android.app.Activity;

import com.tencent.smtt.sdk.ValueCallback;

//Web相关的
public interface IJsWebView {
    void evaluateJavascript(String scriptContent, ValueCallback<String> resultCallback);

    void loadUrl(String url);

    Activity getActivity();
}
