/*
 * Web view for H5 pages that wires up a JavaScript bridge, a host-based bridge gate, navigation
 * interception and file chooser handling. The constructors run initWeb, which first installs the
 * UI operations. It then creates the JS controller and event list, plus the white list and gate
 * when a domain list is configured, and finally adds a view client and a chrome client. Each
 * navigation passes through the base client, the WeChat pay redirect handler and the app router
 * before the page loads normally. The callbacks share the controller, the optional LoadingHelper
 * and the pay redirect fields.
 */
package com.jalvivel.club.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.glide.GlideImageStream;
import com.jalvivel.club.common.glide.WebpUrlMatcher;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.calback.WebClientCallback;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.h5.x5webview.ApmX5WebChromeClient;
import com.zaltavel.component.apm.monitor.h5.x5webview.ApmX5WebViewClient;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.IJsWebView;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.jsapi.JsMethodWhiteListItem;
import com.zaltavel.component.jsapi.web.WebJsController;
import com.zaltavel.component.webview.CustomWebChromeClient;
import com.zaltavel.component.webview.CustomWebViewClient;
import com.zaltavel.component.webview.IEnableBridge;
import com.zaltavel.component.webview.IUiOperation;
import com.zaltavel.component.webview.view.JsWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

public class FQLSDKWebView extends JsWebView implements IJsWebView {

    public static final String TAG = "FQLSDKWebView";

    /**
     * Created in initJsAPI; the page-start hook and the file chooser callbacks read it.
     */
    private AbsJsController mJsController;
    /**
     * Optional and set through setLoadingHelper. Every UI operation null-checks it, so loading and
     * error views are skipped until it is set.
     */
    private LoadingHelper mLhWebView;
    private boolean mFistLoadFinish;
    /**
     * Defaults to true, in which case a URL taken by the router closes the host activity.
     */
    private boolean closeAfterScheme = true;
    private String mWxRedirectUrl = null;
    private boolean isWxRedirected = false;

    /**
     * Both constructors end in initWeb, so every instance is fully wired before it is used.
     */
    public FQLSDKWebView(Context context) {
        super(context);
        initWeb();
    }

    public FQLSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb();
    }

    /**
     * 处理微信支付的重定向
     * @param idt 即将加载的地址
     * @return 是否拦截
     */
    private boolean handleWeChatPayRedirect(String idt) {
        if (idt.contains("wx.tenpay.com")) {
            try {

                // Parse or decode errors, such as a bad percent escape, are logged and leave any
                // earlier saved URL as it was.
                Uri uri = Uri.parse(idt);
                String queryParameter = uri.getQueryParameter("redirect_url");
                if (EmptyUtils.isNotEmpty(queryParameter)) {
                    mWxRedirectUrl = URLDecoder.decode(queryParameter, "UTF-8");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }


        if (idt.contains("weixin://") && EmptyUtils.isNotEmpty(mWxRedirectUrl)) {
            loadUrl(mWxRedirectUrl);
            isWxRedirected = true;
            mWxRedirectUrl = null;
        } else if(idt.contains("weixin://") && EmptyUtils.isEmpty2(mWxRedirectUrl)
                && isWxRedirected) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Every overridden callback calls super first and then passes the event to the APM client, so
     * page timing and errors are monitored.
     */
    private void initClient() {
        mWxRedirectUrl = null;

        addWebViewClient(new CustomWebViewClient() {
            final ApmX5WebViewClient apmWebViewClient = new ApmX5WebViewClient();

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                apmWebViewClient.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page that runs the bridge calls is the one now loading; execute() checks
                // its host against the per-method white list.
                mJsController.setCurrentUrl(url);
                apmWebViewClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                apmWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                apmWebViewClient.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                apmWebViewClient.onReceivedSslError(view, handler, error);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A response from the base client wins. Otherwise, URLs that WebpUrlMatcher
                // accepts are streamed as image/webp through Glide, and all others return null so
                // the WebView fetches them itself.
                WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
                if(webResourceResponse != null){
                    return webResourceResponse;
                }
                if (WebpUrlMatcher.isWebpCandidate(url)) {
                    return new WebResourceResponse("image/webp", "UTF-8",
                            new GlideImageStream(BaseApp.getInstance().getApplicationContext(), url));
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String mStrCurrentUrlStr) {
                // The base client, then the pay redirect handler, then the router each get a
                // chance to take the URL; only when none takes it does the page load normally.
                boolean intercept = super.shouldOverrideUrlLoading(view, mStrCurrentUrlStr);
                if (intercept) {
                    return true;
                }

                if (handleWeChatPayRedirect(mStrCurrentUrlStr)) {
                    return true;
                }

                // If the router takes the URL and closeAfterScheme is set, the activity closes.
                // More than 500 ms after entering it uses finishWithoutOverride, otherwise
                // finishWithoutAnim: entered 300 ms ago means no animation. With closeAfterScheme
                // off, the page stays and the WebView does not load the routed URL as well.
                if (SafeRouter.dispatchUrlJump(context, mStrCurrentUrlStr, 0, null, false)) {
                    if (closeAfterScheme) {
                        if (getContext() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getContext();
                            long enterTime = activity.getEnterTime();
                            if (System.currentTimeMillis() - enterTime > 500) {
                                activity.finishWithoutOverride();
                            } else {
                                activity.finishWithoutAnim();
                            }
                        } else {
                            ((Activity) getContext()).finish();
                        }
                    }
                    return true;
                }
                // For a normal load, a WebViewActivity host drops its title click handler and
                // records the URL as its current one.
                if (getContext() instanceof WebViewActivity){
                    ((WebViewActivity)getContext()).clearTitleClickEvent();
                    ((WebViewActivity)getContext()).mStrCurrentUrlStr = mStrCurrentUrlStr;
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                apmWebViewClient.onReceivedError(view, request, error);
            }


        });

        addWebChromeClient(new CustomWebChromeClient() {
            final ApmX5WebChromeClient apmWebChromeClient = new ApmX5WebChromeClient(mWvCustom);

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                apmWebChromeClient.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // If the base chrome client does not take the request, a WebClientCallback bound
                // to the JS controller opens the chooser with an empty accept type. Returning true
                // tells the WebView that the callback will be answered.
                if (super.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
                WebClientCallback webClientCallback =
                        new WebClientCallback(mJsController, 0);
                webClientCallback.openFileChooser(filePathCallback, "", fileChooserParams);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                super.openFileChooser(uploadMsg);
                // On the single-Uri path, the callback goes to a WebClientCallback after super,
                // and then also to the two-argument overload, which only calls super.
                WebClientCallback webClientCallback =
                        new WebClientCallback(mJsController, 0);
                webClientCallback.openFileChooser(uploadMsg, "", null);
                openFileChooser(uploadMsg, "");
            }

            @Override
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                super.openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Ends in super and the two-argument overload, so this form does not itself create
                // a WebClientCallback.
                super.openFileChooser(uploadMsg, acceptType, capture);
                this.openFileChooser(uploadMsg, acceptType);
            }
        });
    }

    private void initJsAPI() {
        // The event list is built on this controller, so the bridge methods that pages can call
        // come from FQLSDKWebViewEvent.
        mJsController = new WebJsController(this);

        FQLSDKWebViewEvent jsBridgeControl = new FQLSDKWebViewEvent(mJsController);
        setWebViewEventList(jsBridgeControl);

        // The gate is installed only for a non-empty list. With a null or empty list, no gate is
        // set here. The same domains are each method's white list, so a call from a page that
        // navigated to another host is refused by execute().
        final ArrayList<String> jsAPIDomainWhiteList = ConfigFactory.webConfig().jsApiDomainWhiteList;
        if(jsAPIDomainWhiteList != null && !jsAPIDomainWhiteList.isEmpty()){
            ArrayList<JsMethodWhiteListItem> whiteHosts = new ArrayList<>();
            // Blank entries are dropped. The others are trimmed and lower-cased, so " Example.COM
            // " becomes example.com, and each entry grants all methods on its domain.
            for (String domain : jsAPIDomainWhiteList) {
                if (EmptyUtils.isNotEmpty(domain.trim())) {
                    JsMethodWhiteListItem item = new JsMethodWhiteListItem();
                    item.mStrDomain = domain.trim().toLowerCase(Locale.ROOT);
                    item.isAllMethodAccredit = true;
                    whiteHosts.add(item);
                }
            }
            JsApiCore.getInstance().setWhiteHost(true, whiteHosts);
            setEnableBridge(new IEnableBridge() {
                @Override
                public boolean enable(String url) {
                    // A null or empty URL, or one without a host such as about:blank, is refused.
                    // The host is lower-cased and compared with the raw list entries, which
                    // isHostInDomain trims and lower-cases itself.
                    if (EmptyUtils.isEmpty2(url)) {
                        return false;
                    }
                    String host = Uri.parse(url).getHost();
                    if (EmptyUtils.isEmpty2(host)) {
                        return false;
                    }
                    host = host.toLowerCase(Locale.ROOT);
                    for (String whiteList : jsAPIDomainWhiteList) {
                        if (isHostInDomain(host, whiteList)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Matches an already lower-cased host against one list entry; a null or empty entry never
     * matches.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (EmptyUtils.isEmpty2(domain)) {
            return false;
        }
        String d = domain.trim().toLowerCase(Locale.ROOT);
        // A leading dot means subdomains only: .example.com matches m.example.com but not
        // example.com.
        if (d.startsWith(".")) {
            return host.endsWith(d);
        }
        // Without a dot, example.com matches example.com and m.example.com but not myexample.com,
        // because the suffix must start at a label boundary.
        return host.equals(d) || host.endsWith("." + d);
    }

    /**
     * Maps the web component's UI requests onto the optional LoadingHelper and, for a BaseActivity
     * host, onto its title bar. showResult and hideLoading both just hide the helper.
     */
    private void initUIOption() {
        setUiOperation(new IUiOperation() {
            @Override
            public void hideLoading() {
                if (mLhWebView != null) {
                    mLhWebView.hide();
                }
            }

            @Override
            public void setTitle(String title) {
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.setTitle(title);
                }
            }

            @Override
            public void setTitleVisibility(boolean titleVisibility) {
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.setTitleVisibility(titleVisibility);
                }
            }

            @Override
            public void showErrorInfo(String errMsg, int errCode) {
                if (mLhWebView != null) {
                    mLhWebView.showErrorInfo(errMsg, errCode);
                }
            }

            @Override
            public void showLoading() {
                if (mLhWebView != null) {
                    mLhWebView.showLoading();
                }
            }

            @Override
            public void showResult() {
                if (mLhWebView != null) {
                    mLhWebView.hide();
                }
            }
        });
    }

    /**
     * UI operations come first, then the controller, then the clients, so mJsController exists
     * before any client callback can read it.
     */
    private void initWeb() {
        initUIOption();
        initJsAPI();
        initClient();
    }

    @Override
    public void evaluateJavascript(String javaScript, ValueCallback<String> resultCallback) {
        // API 19 and up evaluate the script with a result callback. Older versions go through
        // loadUrl, which does not receive resultCallback.
        if (Build.VERSION.SDK_INT >= 19) {
            mWvCustom.evaluateJavascript(javaScript, resultCallback);
        } else {
            mWvCustom.loadUrl(javaScript);
        }

    }

    @Override
    public Activity getActivity() {
        // Assumes an Activity context; any other context makes this cast throw ClassCastException.
        return (Activity) getContext();
    }

    public AbsJsController getJsController() {
        return mJsController;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    protected void initWebSetting() {
        super.initWebSetting();
        // Applied after the base settings, so zoom controls stay off whatever the base sets.
        mWvCustom.getSettings().setBuiltInZoomControls(false);
    }

    /**
     * Read each time the router takes a URL in shouldOverrideUrlLoading, so it can change between
     * navigations.
     */
    public void setCloseAfterScheme(boolean closeAfterScheme) {
        this.closeAfterScheme = closeAfterScheme;
    }

    public void setLoadingHelper(LoadingHelper loadingHelper) {
        mLhWebView = loadingHelper;
    }
}
