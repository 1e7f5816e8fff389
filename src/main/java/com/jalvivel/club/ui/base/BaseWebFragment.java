/*
 * Fragment hosting a web view that keeps one inflated root view across view re-creation and holds
 * back the page load until the fragment is visible to the user. onCreateView inflates the root
 * once and runs initWebView. After onDestroy sets needReload, a reused root runs initWebView
 * again. When no url is set, it is read from the "url" argument, and setUserVisibleHint starts the
 * load once, tracked by urlLoaded. A retry from the loading helper reloads the same URL.
 */
package com.jalvivel.club.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.LoadingListener;
import com.jalvivel.club.web.view.FQLSDKWebView;
import com.tencent.mars.xlog.Log;

public class BaseWebFragment extends BaseFragment implements LoadingListener {

    private String url;

    /**
     * Reset by initWebView and set only when setUserVisibleHint starts the load.
     */
    private boolean urlLoaded = false;
    public FQLSDKWebView webView;
    LoadingHelper loadingHelper;
    private boolean needReload;
    private View rootView;

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Binds the web view and the loading helper and resets urlLoaded. When url is still empty, it
     * reads url from the arguments and returns, leaving the load to setUserVisibleHint. Otherwise
     * it starts loading at once while urlLoaded stays false, so a later visible hint starts the
     * load again.
     */
    public void initWebView() {
        webView = rootView.findViewById(R.id.mWvCustom);
        loadingHelper = rootView.findViewById(R.id.mLhWebview);
        loadingHelper.setListener(this);
        webView.setLoadingHelper(loadingHelper);
        urlLoaded = false;
        if (TextUtils.isEmpty(url)) {
            url = getArguments().getString("url");
            return;
        }
        webView.startLoad(url);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("BaseWebFragment", "onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_webview, container, false);
            initWebView();
        } else {
            if (needReload) {
                initWebView();
            }
        }
        // The cached root may still be attached to the previous container; it is detached so it
        // can be returned as a fresh view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // A root view reused after this re-inits its web view.
            needReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("BaseWebFragment", "onResume");
    }

    @Override
    public void onRetryClick() {
        loadUrl(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible hint after initWebView, and only once webView exists; a
        // hint that arrives before onCreateView loads nothing.
        if (isVisibleToUser && !urlLoaded) {
            if (webView != null) {
                webView.startLoad(url);
                urlLoaded = true;
            }
        }
    }

}
