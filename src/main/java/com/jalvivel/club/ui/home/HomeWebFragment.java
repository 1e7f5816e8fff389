/*
 * Shows a web page in the inherited webView and tells the page about resume and stop through
 * JavaScript callbacks that carry pageId. needsFirstLoad chooses the loading path: the first load
 * uses webView.startLoad and later loads use loadUrl. setLoadUrl, initWebView and onResume can all
 * call loadPage, which does nothing until webView exists, so a URL set earlier is loaded in
 * initWebView.
 */
package com.jalvivel.club.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.ui.base.BaseWebFragment;
import com.zaltavel.component.webview.view.BaseWebView;

public class HomeWebFragment extends BaseWebFragment {

    private boolean needsFirstLoad = true;

    private String pageUrl;

    private String pageId;

    private int tabIndex;

    private String loadUrl;

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
        this.pageUrl = loadUrl;
        loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarDark(true);
        // A URL containing "autoLoad" is loaded again on every resume.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("autoLoad")) {
            loadPage();
        }
        // Before the first load there is no page to notify, so the resume callback is skipped.
        if (!needsFirstLoad) {
            // The window.X&& guard calls the callback only if the page defines it.
            webView.loadUrl("javascript:window.FQL_JSBridge_Cb_PageStatus_OnResume&&FQL_JSBridge_Cb_PageStatus_OnResume(" + this.pageId + ");");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.loadUrl("javascript:window.FQL_JSBridge_Cb_PageStatus_OnStop&&FQL_JSBridge_Cb_PageStatus_OnStop(" + this.pageId + ");");
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Opaque light gray in ARGB.
        webView.setBackgroundColor(0xfff3f3f3);
        // Requires the fragment to have been created with arguments.
        tabIndex = getArguments().getInt("index", 0);
        webView.setLoadingType(BaseWebView.LoadingType.ANIM);
        loadPage();
    }

    /**
     * The first call with a webView always starts a load, even with an empty URL. Later calls
     * reload only when loadUrl is non-empty.
     */
    public void loadPage() {
        if (webView != null) {
            if (needsFirstLoad) {
                webView.startLoad(loadUrl);
                needsFirstLoad = false;
            } else {
                if (!TextUtils.isEmpty(loadUrl)) {
                    loadUrl(loadUrl);
                }
            }
        }
    }

}
