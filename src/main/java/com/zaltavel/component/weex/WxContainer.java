/*
 * Hosts one Weex page inside an activity: it creates a WXSDKInstance, gets the page's script from
 * WeexLxCache or through WxDecode, and renders it into the view container supplied by
 * WxPageInterface. The host forwards its lifecycle calls (onCreate, onResume, onPause,
 * onActivityResult, onDestroy) to the instance, and onCreate must come first because it builds the
 * instance and starts loading. Render results come back through the IWXRenderListener callbacks.
 * These stop a 10-second timeout report, pass outcomes to the page interface and fire global
 * events into the page. A freshly decoded script is held in memory and written to the cache only
 * after a successful render, and an exception evicts the cached entry.
 */
package com.zaltavel.component.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.ComponentObserver;
import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXErrorCode;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;

public class WxContainer implements IWXRenderListener {

    private static final String TAG = "WxContainer";

    /**
     * Limit on 100 ms polls while waiting for the Weex engine to initialize: 100 polls × 100 ms
     * gives up waiting after about 10 seconds, and render then proceeds anyway.
     */
    private static final int MAX_RETRY_COUNT = 100;

    private Activity mActivity;

    private View mRootView;

    private WXSDKInstance mInstance;

    private WxPageInterface mWxUiInterface;

    /**
     * True while mReportTimeOutRunnable is posted, so removeRenderCountDownIfExist calls
     * removeCallbacks only when something is pending.
     */
    private boolean isCountDown = false;

    /**
     * Main-looper handler, so the timeout report, engine polls and delayed renders all run on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs only if no success, refresh or exception callback cancelled it within 10 seconds of
     * mInstance.render, and reports the page config's string form as detail.
     */
    private Runnable mReportTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SafeErrorReport.report(90050006, mWxPageConfig.toString(), 5);
        }
    };

    /**
     * This class only ever sets it to true, after the first successful render; it is public so the
     * host can check whether the page has shown.
     */
    public boolean renderSuccess = false;

    /**
     * 需要被缓存的文件内容
     */
    private String mLxDecodeResultStr = null;

    /**
     * Read from the page interface in init. When it is null, init skips loading, and later methods
     * dereference its key assuming it was set.
     */
    private WxPageConfig mWxPageConfig;

    /**
     * Only stores collaborators; nothing is created until onCreate. renderDelay is the delay in
     * milliseconds before each mInstance.render call.
     */
    public WxContainer(Activity activity, WxPageInterface wxUiInterface, long renderDelay) {
        mWxUiInterface = wxUiInterface;
        mActivity = activity;
        mRenderDelay = renderDelay;
    }

    /**
     * Builds a fresh instance with this container as render listener, and forwards each created
     * component to the page interface through the observer. Without a config, a standalone page
     * finishes its activity, while a home-tab page stays open with nothing loaded.
     */
    private void init() {
        mInstance = new WXSDKInstance(mActivity);
        mInstance.registerRenderListener(this);
        mInstance.onActivityCreate();
        mInstance.setComponentObserver(new ComponentObserver() {
            @Override
            public void onViewCreated(WXComponent component, View view) {
                mWxUiInterface.onWxComponentLoad(component);
            }

            @Override
            public void onCreate(WXComponent wxComponent) {
            }

            @Override
            public void onPreDestory(WXComponent wxComponent) {
            }
        });
        mWxPageConfig = mWxUiInterface.getWxPageConfig();
        if (mWxPageConfig != null) {
            startLoad();
        } else if (!mWxUiInterface.isFromHomeTab()) {
            mActivity.finish();
        }
    }

    /**
     * Restarts the 10-second timeout, cancelling any pending report first so at most one is
     * queued.
     */
    private void postRenderCountDown() {
        removeRenderCountDownIfExist();
        isCountDown = true;
        mHandler.postDelayed(mReportTimeOutRunnable, 10 * 1000);
    }

    private void removeRenderCountDownIfExist() {
        if (isCountDown) {
            isCountDown = false;
            mHandler.removeCallbacks(mReportTimeOutRunnable);
        }
    }

    /**
     * WxDecode holds this callback only through a WeakReference, so keeping it in a field keeps it
     * reachable during the download. Decoded script is rendered with fromCache false so it can
     * become a cache candidate.
     */
    private WxDecode.CallBack mDecodeCallback = new WxDecode.CallBack() {
        @Override
        public void error(String error, int code) {
            showErrorInfo(error, code);
        }

        @Override
        public void render(String jsCode) {
            WxContainer.this.render(jsCode, false);
        }

        @Override
        public Context getContext() {
            return mWxUiInterface.getContext();
        }
    };

    /**
     * Renders straight from WeexLxCache when it holds non-empty content for the page key.
     * Otherwise it starts download and decode, whose outcome arrives through mDecodeCallback.
     */
    private void startLoad() {
        mWxUiInterface.showLoading();
        String fileContent = WeexLxCache.instance().get(mWxPageConfig.key);
        if (!TextUtils.isEmpty(fileContent)) {
            render(fileContent, true);
        } else {
            WxDecode.startLoad(mDecodeCallback, mWxPageConfig, mWxUiInterface);
        }
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    /**
     * The null check covers calls that arrive before onCreate has built the instance.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Initializes the Weex engine synchronously if WxManager has not run yet, for example while a
     * delayInit is still pending, then builds the instance and starts loading.
     */
    public void onCreate() {
        if (!WxManager.initialized) {
            WxManager.initNow();
        }
        init();
    }

    /**
     * Cancels the timeout first so it cannot fire for a destroyed page.
     */
    public void onDestroy() {
        removeRenderCountDownIfExist();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
    }

    @Override
    public void onException(final WXSDKInstance wxSdkInstance, String errCode, String msg) {
        removeRenderCountDownIfExist();
        Map<String, Object> errorData = new HashMap<>(2);
        errorData.put("code", errCode);
        errorData.put("msg", msg);
        mInstance.fireGlobalEventCallback("onError", errorData);
        mWxUiInterface.onException(wxSdkInstance, errCode, msg);
        //移除文本文件缓存
        WeexLxCache.instance().remove(mWxPageConfig.key);
        if (errCode.equals(WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())) {
            mInstance.fireGlobalEventCallback("onRenderFail", errorData);
        } else {
            mInstance.fireGlobalEventCallback("onJSRuntimeException", errorData);
        }
    }

    public void onPause() {
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("viewDisappear", mWxUiInterface.getPauseOption());
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxSdkInstance, int width, int height) {
        removeRenderCountDownIfExist();
        mWxUiInterface.hideLoading();
        mWxUiInterface.onRefreshSuccess(wxSdkInstance, width, height);
    }

    @Override
    public void onRenderSuccess(final WXSDKInstance wxSdkInstance, int width, int height) {
        removeRenderCountDownIfExist();
        mWxUiInterface.hideLoading();
        //文本文件放到缓存中
        WeexLxCache.instance().put(mWxPageConfig.key, mLxDecodeResultStr);
        final WXPerformance performance = mInstance.getWXPerformance();
        Map<String, Object> realPerformance = new HashMap<>();
        realPerformance.putAll(performance.getMeasureMap());
        realPerformance.put("bizType", performance.bizType);
        realPerformance.put("pageName", performance.pageName);
        realPerformance.put("WXSDKVersion", performance.WXSDKVersion);
        realPerformance.put("JSLibVersion", performance.JSLibVersion);
        realPerformance.put("requestType", performance.requestType);
        realPerformance.put("connectionType", performance.connectionType);
        mInstance.fireGlobalEventCallback("onWXPerformanceLoaded", realPerformance);
        renderSuccess = true;
        mWxUiInterface.onRenderSuccess(wxSdkInstance, width, height);
        mInstance.fireGlobalEventCallback("onRenderFinish", (Map<String, Object>) null);
    }

    /**
     * The page receives viewAppear before the instance resumes, and onResumeView runs only when an
     * instance exists.
     */
    public void onResume() {
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("viewAppear", mWxUiInterface.getResumeOption());
            mInstance.onActivityResume();
            mWxUiInterface.onResumeView();
        }
    }

    /**
     * Bypasses the cache and always downloads again through the same callback.
     */
    public void onRetryClick() {
        WxDecode.startLoad(mDecodeCallback, mWxPageConfig, mWxUiInterface);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxSdkInstance, View view) {
        ViewGroup viewContainer = mWxUiInterface.getViewContainer();
        if (mRootView != null && viewContainer != null && mRootView.getParent() == viewContainer) {
            viewContainer.removeView(mRootView);
        }
        mRootView = view;
        if (viewContainer != null) {
            viewContainer.addView(view);
            viewContainer.requestLayout();
        }
        mWxUiInterface.onViewCreated(wxSdkInstance, view);
        mInstance.fireGlobalEventCallback("onViewCreated", (Map<String, Object>) null);
    }

    /**
     * Counts engine-readiness polls across all render calls. This class never resets it, so the
     * 100-poll budget covers the whole life of the container.
     */
    private int retryCount = 0;

    private long mRenderDelay = 0;

    /**
     * Does anything only while the activity is neither finishing nor destroyed. If the engine is
     * not ready, it re-invokes itself every 100 ms up to MAX_RETRY_COUNT times in total. The real
     * render is posted after mRenderDelay, uses APPEND_ASYNC and starts the timeout. A null
     * instance context is reported instead of rendering.
     */
    public void render(final String result, final boolean fromCache) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (!WXSDKEngine.isInitialized() && retryCount < MAX_RETRY_COUNT) {
                retryCount++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        render(result, fromCache);
                    }
                }, 100);
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInstance != null) {
                        if (mInstance.getContext() == null) {//当WeexFragment的getActivity()找不到时上报这个错误
                            SafeErrorReport.report(90050007, "WeexFragment getActivity = null", 5);
                        } else {
                            mInstance.render(TAG, result, mWxUiInterface.getRenderOption(), null, WXRenderStrategy.APPEND_ASYNC);
                            postRenderCountDown();
                        }
                    }
                }
            }, mRenderDelay);
        }
        // Runs whatever the activity state: a freshly decoded string is remembered for
        // onRenderSuccess to cache when WeexLxCache.match accepts the key, and content that came
        // from the cache is never stored again.
        if (!fromCache) {
            if (WeexLxCache.instance().match(mWxPageConfig.key)) {
                mLxDecodeResultStr = result;
            }
        }
    }

    /**
     * mDecodeCallback also routes every decode failure through here.
     */
    public void showErrorInfo(String msg, int code) {
        mWxUiInterface.showErrorInfo(msg, code);
    }
}
