/*
 * Extends the base view with touch-based scroll direction tracking, a scroll-Y listener, a URL
 * change callback and per-URL control of the JavaScript bridge. Its constructor adds a
 * CustomWebViewClient at the head of the base client chain, after the base constructor has already
 * installed the fixed clients. The bridge object set through setWebViewEventList is attached or
 * removed in initJsBrg. The base class calls initJsBrg before loads, on back navigation and on
 * link navigation.
 */
package com.zaltavel.component.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltavel.component.webview.CustomWebViewClient;
import com.zaltavel.component.webview.IEnableBridge;
import com.zaltavel.component.webview.WebViewConfig;
import com.zaltavel.component.webview.WvScrollYListener;
import com.tencent.smtt.sdk.WebView;

public abstract class JsWebView extends BaseWebView {

    /**
     * The Y where the current gesture went down and the latest Y seen; both reset to 0 when a
     * gesture ends.
     */
    private float                y1                 = 0;
    private float                y2                 = 0;
    private WvScrollYListener    mWvScrollYListener;
    private Object               mWebViewEventList;
    private IEnableBridge        enableBridge;
    /**
     * True when the last finished gesture moved the finger up the screen; starts as true.
     */
    private boolean              mScrollDirectionUp = true;
    private OnUrlChangeListener  mOnUrlChangeListener;

    public JsWebView(Context context) {
        this(context, null);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        addWebViewClient(new CustomWebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Passes every page-start URL to the listener after the parent behaviour runs.
                super.onPageStarted(view, url, favicon);
                if(mOnUrlChangeListener != null){
                    mOnUrlChangeListener.onChange(url);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On up or cancel the direction is fixed from the drag. Down at y 500 and up at 300 gives
        // 500 - 300 = 200 > 0, so the direction is up; both values are then reset.
        y2 = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mScrollDirectionUp = (y1 - y2 > 0);
            y2 = 0;
            y1 = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取当前的bridge对象
     */
    public IEnableBridge getEnableBridge(){
        return enableBridge;
    }

    public boolean getScrollDirectionUp() {
        return mScrollDirectionUp;
    }

    /**
     * 初始化Js桥
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initJsBrg(String url) {
        // Nothing happens without a bridge object or for a URL containing "javascript:". With no
        // IEnableBridge every URL gets the object under WebViewConfig.BRIDGE_NAME; otherwise a
        // refused URL has that name removed.
        if (mWebViewEventList != null && !url.contains("javascript:")) {
            if (enableBridge == null || enableBridge.enable(url)) {//如果接口未设置，默认支持
                mWvCustom.addJavascriptInterface(mWebViewEventList, WebViewConfig.BRIDGE_NAME);
            } else {
                mWvCustom.removeJavascriptInterface(WebViewConfig.BRIDGE_NAME);
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The direction is recomputed from the stored values on every intercepted event, and a
        // down or cancel records a new start Y. The listener gets each event along with the
        // WebView's current vertical scroll.
        mScrollDirectionUp = y1 - y2 > 0;
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            y1 = ev.getY();
        }
        if (mWvScrollYListener != null) {
            mWvScrollYListener.onScrollY(ev, mWvCustom.getScrollY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setEnableBridge(IEnableBridge bridge){
        enableBridge = bridge;
    }

    public void setOnUrlChangeListener(OnUrlChangeListener listener){
        mOnUrlChangeListener = listener;
    }

    public void setScrollDirectionUp(boolean scrollDirectionUp) {
        mScrollDirectionUp = scrollDirectionUp;
    }

    public void setWebViewEventList(Object list) {
        mWebViewEventList = list;
    }

    public void setWvScrollYListener(WvScrollYListener wvScrollYListener) {
        mWvScrollYListener = wvScrollYListener;
    }

    /**
     * url变化的回调
     */
    public interface OnUrlChangeListener{
        void onChange(String url);
    }
}
