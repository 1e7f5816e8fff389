package captcha.web.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Stand-in for the Tencent captcha SDK (captcha.web.sdk, not served; see README "Stand-ins"). The
 * captcha itself is a web page of the captcha service: the stand-in makes the WebView that loads
 * it, with JS on, and hands the page's reports (size, loaded, verified, failed), which the page
 * makes through the bridge object {@link #BRIDGE_NAME}, to the caller's listener. It keeps no
 * answer of its own.
 */
public class CaptchaSdk {
    public static final String BRIDGE_NAME = "captchaSdk";

    private static CaptchaSdk sInstance;
    private String mConfig = "";

    public static synchronized CaptchaSdk getInstance() {
        if (sInstance == null) {
            sInstance = new CaptchaSdk();
        }
        return sInstance;
    }

    /** Height in dp of the popup for a width in dp: the puzzle types are square plus a bar. */
    public static float calcIframeHeight(int width, int type) {
        return type == 7 ? width + 60f : width * 0.9f + 60f;
    }

    /** The popup's settings as the page reads them (JS object literal body). */
    public void setConfig(String config) {
        mConfig = config == null ? "" : config;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView createWebView(Context context, String url, final Listener listener) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getConfig() {
                return mConfig;
            }

            @JavascriptInterface
            public void onIFrameResize(float width, float height) {
                listener.onIFrameResize(width, height);
            }

            @JavascriptInterface
            public void onIframeLoaded(int state, String info) {
                listener.onIframeLoaded(state, info);
            }

            @JavascriptInterface
            public void onVerifySucc(String ticket, String randstr) {
                listener.onVerifySucc(ticket, randstr);
            }

            @JavascriptInterface
            public void onVerifyFail() {
                listener.onVerifyFail();
            }
        }, BRIDGE_NAME);
        webView.loadUrl(url);
        return webView;
    }

    public void release() {
        mConfig = "";
    }

    public interface Listener {
        void onIFrameResize(float width, float height);

        void onIframeLoaded(int state, String info);

        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();
    }
}
