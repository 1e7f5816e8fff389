/*
 * Embeds FQLSDKWebView in a Weex page and bridges the two sides. The src and source props load a
 * URL or inline HTML and then hook the nearest BaseViewContain ancestor for layout changes. Those
 * changes are reported as onWeexViewHeightChange events. Page-to-Weex messages go through
 * onMessage and a Handler, which fires "message" events. Weex-to-page messages go through
 * postMessage, which runs a script dispatching a MessageEvent in the page. initComponentHostView
 * creates both the web view and the handler, and every other path depends on them existing.
 */
package com.jalvivel.club.weex.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.web.view.FQLSDKWebView;
import com.jalvivel.club.web.view.MyScrollWebView;
import com.zaltavel.component.baseui.view.BaseViewContain;
import com.zaltavel.component.webview.view.BaseWebView;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXViewUtils;

/**
 * Weex 内嵌webview 组件
 */
@Component(lazyload = false)
public class WeexWebView extends WXComponent<FQLSDKWebView> implements View.OnLayoutChangeListener {

    /**
     * Same object returned from initComponentHostView. It is null before then, which is why most
     * methods check it first.
     */
    FQLSDKWebView mCWVProductDetailWebView;
    private View mVRoot;
    private WXSDKInstance mInstance;
    int progress;
    /**
     * Set to true when a URL or HTML load starts.
     */
    boolean initWebViewed = false;
    /**
     * Only a scrollable value of exactly 1 makes this true.
     */
    boolean mScrollEnable = false;
    /**
     * While true, both load props are ignored.
     */
    private boolean isAddLayoutChangeEvent = false;
    /**
     * Last reported ancestor height. It starts at -1, so the first measured layout always fires an
     * event.
     */
    private int mPHeight = -1;

    /**
     * Scheme plus "://" plus authority of this instance's bundle URL, sent as the origin in
     * postMessage. It stays null if the URL lacks either part or the lookup fails.
     */
    private String origin = null;

    /** The origin of the page that is loading or loaded, which its messages report as their sender. */
    String pageOrigin;

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        try {
            this.mInstance = instance;
            // Any failure here, such as a missing SDK instance, is swallowed, leaving origin null.
            Uri uri = Uri.parse(WXSDKManager.getInstance().getSDKInstance(getInstanceId()).getBundleUrl());
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(authority)) {
                origin = scheme + "://" + authority;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 注入js
     */
    final void evaluateJS(String js) {
        if (mCWVProductDetailWebView == null) {
            return;
        }
        // evaluateJavascript exists from API 19. Older versions run the script by loading it as a
        // "javascript:" URL, which is why postMessage builds its script with that prefix.
        if (Build.VERSION.SDK_INT >= 19) {
            mCWVProductDetailWebView.getWebView().evaluateJavascript(js, null);
        } else {
            mCWVProductDetailWebView.getWebView().loadUrl(js);
        }
    }

    /**
     * Messages without data or target origin are dropped. The origin reported is the loaded page's,
     * not the target origin that the page names. data must parse as JSON; otherwise it is
     * reported and no event fires. Posting through the handler makes fireEvent run on the
     * handler's looper thread rather than the caller's.
     */
    final void onMessage(String data, String origin) {
        if (data == null || origin == null) {
            return;
        }
        try {
            Map<String, Object> msg = new HashMap<>();
            msg.put("data", JSON.parse(data));
            msg.put("origin", pageOrigin);
            msg.put("type", "message");

            Message message = mMessageHandler.obtainMessage();
            message.what = POST_MESSAGE;
            message.obj = msg;
            mMessageHandler.sendMessage(message);
        } catch (JSONException e) {
            ErrorReportHelper.reportThrowable(90050000, e, 5);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the component reachable. It is
     * built with the no-arg Handler constructor, so it runs on the looper of the thread that
     * creates the host view.
     */
    private static class WebMessageHandler extends Handler {
        private final WeakReference<WeexWebView> viewRef;

        private WebMessageHandler(WeexWebView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case POST_MESSAGE:
                    // A message arriving after the component has been collected is dropped.
                    if (viewRef.get() != null) {
                        viewRef.get().fireEvent("message", (Map<String, Object>) msg.obj);
                    }
                    break;
            }
        }
    }

    @JSMethod
    public void getWebContentHeight() {
        // Waits 500 ms on the main handler before running WebContentHeightRunnable.
        BaseApp.getMainHandler().postDelayed(new WebContentHeightRunnable(this), 500);
    }

    @JSMethod
    public void goBack() {
        if (mCWVProductDetailWebView != null) {
            mCWVProductDetailWebView.getWebView().goBack();
        }
    }

    @JSMethod
    public void goForward() {
        if (mCWVProductDetailWebView != null) {
            mCWVProductDetailWebView.getWebView().goForward();
        }
    }

    @WXComponentProp(name = "source")
    public void loadData(String data) {
        // Empty HTML is ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (mCWVProductDetailWebView == null || isAddLayoutChangeEvent) {
            return;
        }
        initWebViewed = true;
        // The HTML is encoded as UTF-8 and then base64 without line breaks, so non-ASCII text and
        // characters such as '#' or '%' reach the web view intact.
        String encoded = Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        mCWVProductDetailWebView.getWebView().loadData(encoded, "text/html; charset=utf-8", "base64");
        decectOnLayoutChange();
    }

    private void decectOnLayoutChange() {
        // Walks up the parent chain from the web view until the first BaseViewContain is found,
        // and registers this component as its layout listener. Because the loop stops while mVRoot
        // is set, later loads do not register again.
        View temView = mCWVProductDetailWebView;
        while (mVRoot == null && temView != null) {
            temView = (View) temView.getParent();
            if (temView != null) {
                if (temView instanceof BaseViewContain) {
                    mVRoot = temView;
                    mVRoot.addOnLayoutChangeListener(this);
                }
            }
        }
    }

    @WXComponentProp(name = "src")
    public void loadUrl(String url) {
        if (mCWVProductDetailWebView == null || isAddLayoutChangeEvent) {
            return;
        }
        initWebViewed = true;
        mCWVProductDetailWebView.startLoad(url);
        decectOnLayoutChange();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Fires only when the ancestor height changes. Going 800 to 1200 sends 1200 once, and
        // further layouts at 1200 send nothing. Each change goes out both as a global instance
        // event and as a component event.
        int height = mVRoot == null ? -1 : mVRoot.getMeasuredHeight();
        if (mPHeight != height) {
            mPHeight = height;
            HashMap<String, Object> map = new HashMap<>();
            map.put("height", mPHeight);
            mInstance.fireGlobalEventCallback("onWeexViewHeightChange", map);
            fireEvent("onWeexViewHeightChange", map);
            Log.e("WeexWebView", mPHeight + "");
        }
        mPHeight = height;
    }

    public void onScroll(int l, int t, int oldl, int oldt) {
        Map<String, Object> details = new HashMap<>(2);
        Map<String, Object> contentOffset = new HashMap<>(2);
        int instanceWidth = getInstance().getInstanceViewPortWidth();
        // Device pixels are converted to Weex web pixels for the instance viewport width, then
        // negated. Scrolling down by t=300 therefore reports a negative y.
        contentOffset.put("x", -WXViewUtils.getWebPxByWidth(l, instanceWidth));
        contentOffset.put("y", -WXViewUtils.getWebPxByWidth(t, instanceWidth));
        details.put("contentOffset", contentOffset);
        fireEvent("scroll", details);
        Log.d("WeexWebView", "dx=" + l + ";dy=" + t + ";dxChange=" + oldl + ";dyChange=" + oldt);
    }

    @JSMethod
    public void postMessage(Object data) {
        if (mCWVProductDetailWebView == null) {
            return;
        }
        try {
            // The Weex value is embedded as a JSON literal and becomes the MessageEvent init
            // dictionary. Errors inside the page are swallowed by the script's own try/catch.
            JSONObject initData = new JSONObject();
            initData.put("type", "message");
            initData.put("data", data);
            initData.put("origin", origin);
            evaluateJS("javascript:(function () {" +
                    "var initData = " + initData.toString() + ";" +
                    "try {" +
                    "var event = new MessageEvent('message', initData);" +
                    "window.dispatchEvent(event);" +
                    "} catch (e) {}" +
                    "})();");
        } catch (JSONException e) {
            // A fastjson JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }


    @JSMethod
    public void reload() {
        if (mCWVProductDetailWebView != null) {
            mCWVProductDetailWebView.getWebView().reload();
        }
    }

    @WXComponentProp(name = "scrollable")
    public void setScrollEnable(int scrollEnable) {
        // 0, 2 or any value other than 1 disables scrolling.
        mScrollEnable = (scrollEnable == 1);
    }

    @Override
    protected FQLSDKWebView initComponentHostView(@NonNull Context context) {
        // Created here, on the thread building the view, and it must exist before any page message
        // reaches onMessage.
        mMessageHandler = new WebMessageHandler(this);
        mCWVProductDetailWebView = new FQLSDKWebView(context);

        mCWVProductDetailWebView.setLoadingType(BaseWebView.LoadingType.ANIM);
        FrameLayout webView = mCWVProductDetailWebView.getWebView();
        webView.setVerticalScrollBarEnabled(false);
        mCWVProductDetailWebView.setWvScrollYListener(new WebViewScrollListener(this));
        // The scroll change callback is attached only when the inner view is a MyScrollWebView.
        if (webView instanceof MyScrollWebView) {
            ((MyScrollWebView) webView).setOnScrollChangeListener(new WebViewScrollChangeListener(this));
        }
        mCWVProductDetailWebView.addWebViewClient(new WeexWebViewClient(this));
        mCWVProductDetailWebView.addWebChromeClient(new WeexWebChromeClient(this));
        // Exposes WeexWebBridge to page scripts under BRIDGE_NAME.
        mCWVProductDetailWebView.getWebView().addJavascriptInterface(new WeexWebBridge(this), BRIDGE_NAME);
        return mCWVProductDetailWebView;
    }

    private Handler mMessageHandler;

    /**
     * Message code set in onMessage and matched in WebMessageHandler.
     */
    private static final int POST_MESSAGE = 1;

    private static final String BRIDGE_NAME = "__WEEX_WEB_VIEW_BRIDGE";
}
