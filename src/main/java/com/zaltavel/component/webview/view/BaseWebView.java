/*
 * Wraps a WebView in a RelativeLayout that inflates its own layout, configures the WebView
 * settings and drives the loading UI through an optional IUiOperation. It installs one fixed
 * WebChromeClient and one fixed WebViewClient on the inner WebView. Each callback first forwards
 * to the CustomWebChromeClient or CustomWebViewClient that was added last, and then does its own
 * work: progress, title, fullscreen video and debug console injection. A load runs from startLoad
 * to loadUrl, which checks connectivity, runs the initJsBrg and initCookie hooks, and then calls
 * WebView.loadUrl. After destroy the inner WebView is null, so only canGoBack, loadUrl, startLoad
 * and destroy still tolerate being called.
 */
package com.zaltavel.component.webview.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltavel.component.basebizinterface.js.jscookie.SafeJsCookieManager;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.TintStateBarUtil;
import com.zaltavel.component.webview.CustomWebChromeClient;
import com.zaltavel.component.webview.CustomWebViewClient;
import com.zaltavel.component.webview.IShowH5Header;
import com.zaltavel.component.webview.IUiOperation;
import com.zaltavel.component.webview.R;
import com.zaltavel.component.webview.WebViewConfig;
import com.zaltavel.component.webview.cookie.CookieHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class BaseWebView extends RelativeLayout {

    public static final String TAG = "WebView";
    protected Context                context;
    protected IUiOperation           mUiOperation;
    protected WebViewProgressBar     mWebViewProgress;
    protected WebView                mWvCustom;
    protected ViewGroup              mVpRootView;
    protected FrameLayout            mFlVideo;
    /**
     * Chooses how loading is shown. PROGRESS_BAR feeds the bar from onProgressChanged. ANIM uses
     * IUiOperation.showLoading and relies on page finish or an image load to hide it.
     */
    private   LoadingType            mLoadingType = LoadingType.PROGRESS_BAR;
    /**
     * Head of the client chain. addWebViewClient hands the current head to the new client as its
     * parent and makes the new one the head, so the fixed WebViewClient below always calls the
     * client added last.
     */
    private CustomWebViewClient mWebViewClient;
    /**
     * Head of the chrome client chain, managed the same way by addWebChromeClient and called from
     * the fixed WebChromeClient.
     */
    private   CustomWebChromeClient  mWebChromeClient;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout preview nothing is inflated and every field stays null, so no WebView is
        // created in the editor.
        if (isInEditMode())
            return;
        this.context = context;
        init();
    }

    /**
     * 能否显示Header
     */
    private boolean couldShowHeader() {
        // True only when the hosting context implements IShowH5Header and status bar tinting is
        // supported; initWebSetting encodes this flag into the user agent.
        return (getContext() instanceof IShowH5Header
            && TintStateBarUtil.isStatusBarTintSupported());
    }


    private void init() {
        // A custom layout must still contain views with the ids webView, mWebViewProgress and
        // videoContainer, because they are looked up below without null checks.
        int layoutId = WebViewConfig.LAYOUT_RESOURCE;
        if (layoutId == 0) {
            //用户没有设置自定义布局的时候
            layoutId = R.layout.custom_webview_layout;
        }
        try {
            // Inflating with this as the root and attaching returns this view itself, so
            // mVpRootView is the BaseWebView. Any failure while inflating the configured layout
            // falls back to the built-in one.
            mVpRootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this);
        } catch (Throwable e) {
            mVpRootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.custom_webview_layout, this);
        }
        mWvCustom = mVpRootView.findViewById(R.id.webView);
        mWebViewProgress = mVpRootView.findViewById(R.id.mWebViewProgress);
        // A null color leaves the progress bar's own color in place.
        Integer progressColor = WebViewConfig.PROGRESS_BAR_COLOR;
        if (progressColor != null)
            mWebViewProgress.setProgressColor(progressColor, true);
        mFlVideo = findViewById(R.id.videoContainer);
        // Downloads are not handled inside the WebView. The URL is handed to whatever activity
        // handles ACTION_VIEW, and any failure, such as no handler for the URI, is swallowed, so
        // the download then does nothing.
        mWvCustom.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Throwable e) {
                }
                /**
                 * 交由系统进行处理
                 */
            }
        });
        // Settings are applied before the clients are installed. Both methods are overridable and
        // run during the constructor, before a subclass's own constructor body.
        initWebSetting();
        setWebChromeClient();
    }


    /**
     * Extra request headers sent with every WebView.loadUrl call; the null default sends none, and
     * subclasses override this to add them.
     */
    protected Map<String, String> getReferMap() {
        return null;
    }


    /**
     * Only sets the window flag; onHideCustomView undoes it through quitFullScreen.
     */
    private void setFullScreen() {
        /**
         * 如果传进来的context不是Activity，不进行全屏处理
         */

        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setTitle(String title) {
        if (mUiOperation != null) {
            mUiOperation.setTitle(title);
        }
    }

    /**
     * 设置处理WebView加载的客户端
     */
    public void addWebChromeClient(CustomWebChromeClient client) {
        // A null client is ignored. Otherwise the current head becomes the new client's parent,
        // building a chain in which the newest client is called first.
        if (client != null) {
            client.setParentWebChromeClient(mWebChromeClient);
            mWebChromeClient = client;
        }
    }

    /**
     * 设置处理WebView的客户端
     */
    public void addWebViewClient(CustomWebViewClient client) {
        // Same chaining as addWebChromeClient: null is ignored, and the newest client becomes the
        // one the fixed WebViewClient calls.
        if (client != null) {
            client.setParentWebViewClient(mWebViewClient);
            mWebViewClient = client;
        }
    }

    /**
     * Null-checked, so it can be asked after destroy, where it returns false.
     */
    public final boolean canGoBack() {
        return mWvCustom != null && mWvCustom.canGoBack();
    }

    /**
     * Like the other pass-through methods, this expects the WebView to exist, so it must not be
     * called after destroy.
     */
    public void clearHistory() {
        mWvCustom.clearHistory();
    }


    /**
     * Tears down in order. It detaches the WebView from this layout, drops both clients so no
     * callback reaches this view again, clears state, then destroys the WebView and nulls it.
     * Errors are reported instead of thrown, and a second call does nothing because mWvCustom is
     * already null.
     */
    public void destroy() {
        mVpRootView = null;
        if (mWvCustom != null) {
            try {
                removeView(mWvCustom);
                try {
                    mWvCustom.setWebChromeClient(null);
                    mWvCustom.setWebViewClient(null);
                } catch (Exception ex) {
                    SafeErrorReport.report(90040001, ex, 4);
                }
                mWvCustom.setTag(null);
                mWvCustom.clearHistory();
                mWvCustom.removeAllViews();
                mWvCustom.clearView();
                mWvCustom.destroy();
                mWvCustom = null;
                // Also removes the progress bar and the video container, leaving this layout
                // empty.
                removeAllViews();
            } catch (Exception ex) {
                SafeErrorReport.report(90040001, ex, 4);
            }
        }
    }

    public String getOriginalUrl() {
        return mWvCustom.getOriginalUrl();
    }

    public WebView getWebView() {
        return mWvCustom;
    }

    /**
     * After stepping back, the bridge is re-evaluated for the URL the WebView reports, so bridge
     * access follows the page being shown.
     */
    public void goBack() {
        mWvCustom.goBack();
        initJsBrg(mWvCustom.getOriginalUrl());
    }

    public void hideLoading() {
        if (mUiOperation != null) {
            mUiOperation.hideLoading();
        }

    }

    /**
     * Sets cookies for the given URL before it loads; loadUrl calls this for every URL not
     * starting with javascript.
     */
    protected void initCookie(String url) {
        CookieHelper
            .initWebViewCookie(context, mWvCustom, url);
    }

    /**
     * 初始化Js桥
     */
    protected void initJsBrg(String url) {
    }

    /**
     * Enables DOM storage, app cache, databases, zoom, wide viewport, geolocation and JavaScript,
     * and disables password and form saving. On API 16 and above it also stops file URLs from
     * reaching other files or origins.
     */
    protected void initWebSetting() {
        WebSettings setting = mWvCustom.getSettings();

        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        // 关闭密码保存提醒功能
        setting.setSavePassword(false);
        // 关闭保存表单数据
        setting.setSaveFormData(false);
        // 开启 database storage API 功能
        setting.setDatabaseEnabled(true);
        // 支持缩放
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // 允许加载网页缩放
        setting.setUseWideViewPort(true);
        // 自适应屏幕
        setting.setLoadWithOverviewMode(true);
        // Geolocation permissions are stored under the app's private "database" directory, taken
        // from the application context.
        setting.setGeolocationDatabasePath(
            context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        setting.setGeolocationEnabled(true);
        String userAgent = SafeJsCookieManager.getExternalUserAgent();
        // The user agent keeps the WebView's default, appends ";" plus the external agent when
        // that is non-empty, and then adds the header flag, where 0 means the header can be shown.
        // For example, external agent X with couldShowHeader true gives the suffix
        // ";X;couldShowHeader_0", and an empty agent with false gives ";couldShowHeader_1".
        setting.setUserAgentString(setting.getUserAgentString()
            + (TextUtils.isEmpty(userAgent) ? "" : ";" + userAgent)
            +";couldShowHeader_" + (couldShowHeader() ? 0 : 1));
        // The literal 16 matches Build.VERSION_CODES.JELLY_BEAN.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }
        setting.setJavaScriptEnabled(true);
        // App cache files go in the application's cache directory.
        setting.setAppCachePath(
            mWvCustom.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Marks the WebView as one unit for activity transitions on Lollipop and above.
            mWvCustom.setTransitionGroup(true);
            setting.setMixedContentMode(-1);
        }
    }
    /**
     * Does nothing for an empty URL or after destroy. Without a network connection it shows the
     * error page and loads nothing, and that applies to javascript: URLs too.
     */
    public void loadUrl(final String url) {
        if (!TextUtils.isEmpty(url) && mWvCustom != null) {
            if (NetWorkInfo.getIsConnected(getContext())) {
                // Script URLs skip the bridge, cookie and scheme steps; any other URL gets the
                // bridge and cookies set up before the load starts.
                if (!url.startsWith("javascript")) {
                    /**
                     * 初始化Js桥
                     */
                    initJsBrg(url);

                    initCookie(url);
                    if (!url.contains("http://") && !url.contains("https://")){
                        SafeErrorReport.report(
                            90040002,
                            "webview url don't have http head! url=" + url,
                            4,true);
                    }
                }

                // The headers from getReferMap go with every load, including javascript: URLs.
                mWvCustom.loadUrl(url, getReferMap());
                SafeLog.i(TAG, url);
            } else {
                showErrorPage("网络连到火星上去了", 1007);
            }

        }
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen() {
        if (!(context instanceof Activity)) {
            return;
        }
        // Clears FLAG_FULLSCREEN through the window attributes and also clears
        // FLAG_LAYOUT_NO_LIMITS, restoring the window after a custom view was shown.
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setAttributes(attrs);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Read on each progress update and in each startLoad, so a change affects later loads.
     */
    public void setLoadingType(LoadingType loadingType) {
        mLoadingType = loadingType;
    }

    /**
     * Every UI callback checks this for null, so without it loading state, titles and errors are
     * simply not shown.
     */
    public void setUiOperation(IUiOperation mUiOperation) {
        this.mUiOperation = mUiOperation;
    }

    /**
     * Both fixed clients read mWebChromeClient and mWebViewClient when each callback fires.
     * Clients added after construction, as JsWebView does, therefore still receive events.
     */
    protected void setWebChromeClient() {
        mWvCustom.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissionsCallback callback) {
                // The origin is granted location access, not retained, before super and the
                // chained client see the prompt.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                if (mWebChromeClient != null) {
                    mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: orientation goes back to the user's choice,
                // fullscreen is turned off, the title returns, the WebView becomes visible, and
                // the video container is emptied and hidden.
                super.onHideCustomView();
                if (mWebChromeClient != null) {
                    mWebChromeClient.onHideCustomView();
                }
                if (context instanceof Activity) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
                quitFullScreen();
                if (mUiOperation != null) mUiOperation.setTitleVisibility(true);
                mWvCustom.setVisibility(VISIBLE);
                mFlVideo.removeAllViews();
                mFlVideo.setVisibility(GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(view, newProgress);
                }
                /**
                 * 如果是Progress进度条，否则由页面的完成或者错误来处理
                 */
                if (mLoadingType == LoadingType.PROGRESS_BAR) {
                    mWebViewProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(view, title);
                }
                // The title goes to the UI after the chained client has seen it.
                if (mUiOperation != null) {
                    mUiOperation.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mWebChromeClient != null) {
                    mWebChromeClient.onShowCustomView(view, callback);
                }
                // A full-screen view such as a video replaces the WebView. It is added to the
                // video container, the activity is forced to landscape, the title is hidden and
                // the window made fullscreen.
                mWvCustom.setVisibility(GONE);
                mFlVideo.addView(view);
                mFlVideo.setVisibility(VISIBLE);
                if (context instanceof Activity) {
                    ((Activity) context)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (mUiOperation != null) {
                    mUiOperation.setTitleVisibility(false);
                }
                setFullScreen();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                // With no chained client this returns false, so the WebView treats the chooser as
                // unhandled and does not use the callback.
                if (mWebChromeClient != null) {
                    return mWebChromeClient
                        .onShowFileChooser(webView, valueCallback, fileChooserParams);
                }
                return false;
            }

            // The openFileChooser variants only forward; without a chained client the request is
            // dropped.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.openFileChooser(uploadMsg);
                }
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback uploadMsg,
                                        String acceptType) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.openFileChooser(uploadMsg, acceptType);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.openFileChooser(valueCallback, acceptType, capture);
                }
            }
        });
        mWvCustom.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (mWebViewClient != null) {
                    mWebViewClient.onLoadResource(webView, url);
                }
                if (url.indexOf(".png") > 0 || url.indexOf(".jpg") > 0) {
                    if (mUiOperation != null) {
                        mUiOperation.hideLoading();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Here and in onPageStarted super is not called. The chained client runs first,
                // then loading is hidden.
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }
                if (mUiOperation != null) {
                    mUiOperation.hideLoading();
                }
                // When WebViewConfig.DEBUG is set, a script tag for vconsole.min.js is added, and
                // shouldInterceptRequest below serves that request. The javascript: URL goes
                // through loadUrl, so it is skipped when offline.
                if (WebViewConfig.DEBUG) {
                    loadUrl(
                        "javascript:var VCSCRIPT=document.createElement('script');VCSCRIPT.src='vconsole.min.js';document.body.appendChild(VCSCRIPT);");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView web, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(web, request, error);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(web, request, error);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView web, WebResourceRequest request, WebResourceResponse error) {
                super.onReceivedHttpError(web, request, error);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedHttpError(web, request, error);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                              WebResourceRequest webResourceRequest) {
                // A non-null response from the chained client wins; otherwise the default handling
                // applies.
                if (mWebViewClient != null) {
                    WebResourceResponse res = mWebViewClient
                        .shouldInterceptRequest(webView, webResourceRequest);
                    if (res != null) {
                        return res;
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器
                initJsBrg(url);
                // initJsBrg runs above for every navigated URL before the chained client decides.
                // Without a client, false is returned and the WebView loads the link itself.
                if (mWebViewClient != null) {
                    return mWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // As in the request-object variant, a non-null response from the chained client is
                // returned first.
                if (mWebViewClient != null) {
                    WebResourceResponse res = mWebViewClient.shouldInterceptRequest(view, url);
                    if (res != null) {
                        return res;
                    }
                }
                // The debug console loads in two steps. The vconsole.min request is answered from
                // assets, and 150 ms later a script tag for fql_custom_vconsole.js is injected.
                // That request is in turn answered from assets, and 150 ms later the console is
                // created and loadPlugin is called. Any failure, such as a missing asset, is
                // swallowed and the request falls through to the default.
                if (WebViewConfig.DEBUG && !TextUtils.isEmpty(url)) {
                    try {
                        // Matches by substring, so any URL containing "vconsole.min" gets the
                        // asset, whatever its host.
                        if (url.contains("vconsole.min")) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(
                                        "javascript:var VCSCRIPT=document.createElement('script');VCSCRIPT.src='fql_custom_vconsole.js';document.body.appendChild(VCSCRIPT)");
                                }
                            }, 150);
                            return new WebResourceResponse(
                                "application/x-javascript", "UTF-8",
                                getResources().getAssets().open("vconsole.min.js"));
                        }
                        if (url.contains("fql_custom_vconsole")) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(
                                        "javascript:var vConsole = new VConsole();loadPlugin(); ");
                                }
                            }, 150);
                            return new WebResourceResponse(
                                "application/x-javascript", "UTF-8",
                                getResources().getAssets().open("fql_custom_vconsole.js"));
                        }
                    } catch (Exception e) {

                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    /**
     * Only reaches the UI when an IUiOperation is set; the type is passed through unchanged.
     */
    public void showErrorPage(String msg, int type) {
        if (mUiOperation != null) {
            mUiOperation.showErrorInfo(msg, type);
        }
    }

    /**
     * Shows the initial UI for the loading type before loading. PROGRESS_BAR shows the content at
     * once and lets the bar track progress, while ANIM shows the loading state. loadUrl checks
     * connectivity again; when offline nothing is loaded, and only the title and error page are
     * set.
     */
    public void startLoad(String url) {
        if (NetWorkInfo.getIsConnected(getContext())) {
            if (mLoadingType == LoadingType.PROGRESS_BAR) {
                if (mUiOperation != null) {
                    mUiOperation.showResult();
                }
            } else {
                if (mUiOperation != null) {
                    mUiOperation.showLoading();
                }

            }
            loadUrl(url);
        } else {
            setTitle("网络加载失败");
            showErrorPage("网络连到火星上去了", 1007);
        }
    }

    /**
     * PROGRESS_BAR shows page progress in the bar. ANIM shows IUiOperation's loading state until
     * the page or an image finishes.
     */
    public enum LoadingType {
        PROGRESS_BAR,
        ANIM
    }

}
