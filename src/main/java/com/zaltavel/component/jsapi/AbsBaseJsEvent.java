/*
 * Base class for one native operation that a web or Weex page calls. An event is built with a
 * controller and a method ID, and it can be given JSON arguments through json() and a Weex
 * callback. execute() then checks the call and runs the subclass's doEvent(). The checks run in
 * this order: completeness-check mode short-circuits, a missing controller returns the stored
 * result, a web-view page whose URL is not whitelisted for the ID is denied, and a finishing or
 * destroyed Activity skips the work. doEvent records its answer with setResult. Events that wait
 * on another Activity or on permissions register a request code with the controller, which routes
 * the outcome back to them.
 */
package com.zaltavel.component.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.check.Checker;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.jsapi.web.WebJsController;

import java.net.URL;

import org.apache.weex.bridge.JSCallback;
import org.json.JSONObject;

/**
 * 统一的事件回调与实现业务的方式
 */

public abstract class AbsBaseJsEvent {

    /**
     * Error category values offered to subclasses; nothing in this class reads them.
     */
    public final static int ERROR_APP = 10;
    public final static int ERROR_SDK = 20;
    public final static int ERROR_SERVER = 30;

    public final static int EVENT_SUCCESS = 0;
    public final static int USER_CANCEL = 2;


    protected AbsJsController mJsController;
    /**
     * The ID used for the host whitelist lookup and for the completeness checker; it holds -1 only
     * until the constructor overwrites it.
     */
    protected int mCurrentMethodID = -1;
    /**
     * Starts empty, so every early return from execute yields an empty string unless doEvent has
     * already called setResult.
     */
    protected String mResult = "";

    protected JSCallback mWxJSCallBack;
    /**
     * When true, execute leaves mWxJSCallBack uninvoked, so the result has to be delivered later,
     * for instance through callJs.
     */
    protected boolean isWxAsyncCallBack = false;

    /**
     * Raw JSON arguments from the page; getCallBackName parses them again on each call.
     */
    protected String mJsonString = ""; //json

    /**
     * Set by registerRequestCode; it stays -1 for events that never wait on an Activity or
     * permission result.
     */
    protected short mRequestCode = -1;  //Activity requestCode

    /**
     * Captured once in the constructor, so isAlive and the toasts look at the Activity the
     * controller held at construction time, not at a later one.
     */
    protected Activity mActivity;  //持有事件的主页面引用

    /**
     * Simple class name, used as the label in logs and debug dialogs.
     */
    public String mEventName = getClass().getSimpleName();


    public AbsBaseJsEvent(@NonNull AbsJsController jsController, int currentMethodID) {
        mJsController = jsController;
        mCurrentMethodID = currentMethodID;
        // Must come after mJsController is assigned; otherwise getActivity would see null and
        // execute would treat the event as not alive.
        mActivity = getActivity();

    }

    public static boolean isDebug() {
        return JsApiCore.getInstance().isDebug();
    }

    public static void runOnUIThread(Runnable runnable) {
        JsApiCore.runOnUIThread(runnable);
    }

    public static void post(Runnable runnable) {
        JsApiCore.post(runnable);
    }

    public static Handler getMainHandler() {
        return JsApiCore.getMainHandler();
    }

    /**
     * True only when the calling thread's looper is the main looper.
     */
    public static boolean isCrtMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 设置json序列化字符串
     */
    public AbsBaseJsEvent json(String json) {
        // Returns this, so the arguments can be chained between the constructor and execute().
        mJsonString = json;
        return this;
    }

    /**
     * 设置Wx JS 回调callback
     */
    public AbsBaseJsEvent setWeexJSCallBack(JSCallback jsCallback, boolean isAsyncCallback) {
        // isAsyncCallback decides whether execute invokes the callback itself right after doEvent
        // (false) or leaves it to the subclass (true).
        mWxJSCallBack = jsCallback;
        isWxAsyncCallBack = isAsyncCallback;
        return this;
    }

    public Activity getActivity() {
        return mJsController == null ? null : mJsController.getActivity();
    }

    public String getResult() {
        return mResult;
    }

    /**
     * Returns null when no JSON was set or it fails to parse, and an empty string when the key is
     * absent; for {"callBackName":"onDone"} it returns "onDone".
     */
    public String getCallBackName() {
        String callback = null;
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject json = new JSONObject(mJsonString);
                callback = json.optString("callBackName");
            }
        } catch (Exception e) {
        }
        return callback;
    }

    /**
     * Dereferences mJsController directly, so unlike getActivity it needs a non-null controller;
     * the listener then receives the controller's lifecycle broadcasts.
     */
    public AbsBaseJsEvent addLifeCycleListener(OnActivityLifeCycle listener) {
        mJsController.putEventLifeCycleCallBack(listener);
        return this;
    }

    public AbsBaseJsEvent removeLifeCycleListener(OnActivityLifeCycle listener) {
        mJsController.removeEventLifeCycleCallBack(listener);
        return this;
    }

    /**
     * Stores the value that execute returns and passes to a synchronous Weex callback.
     */
    protected void setResult(String ret) {
        mResult = ret;
        printResultLog(ret);
    }

    protected void printInvokeLog() {
        SafeLog.i("TYPE_H5_CALL", mEventName + "(" + mJsonString + ")");
    }

    protected void printResultLog(String ret) {
        String result = ret;
        // Only the log copy is shortened: a 500-character result is logged as its first 300
        // characters plus "...".
        if (result != null && result.length() > 300) {
            result = result.substring(0, 300) + "...";
        }

        /**
         * 优化打印，只截取指定长度后打印
         */
        SafeLog.i("TYPE_H5_CALL", mEventName + ";argus=" + result);
    }

    /**
     * Read by the controller after each Activity or permission result: true drops the request-code
     * mapping after the first result, false keeps it for further results.
     */
    public boolean needRemoveCallback() {
        return true;
    }


    /**
     * A null Activity counts as finishing; this is always the opposite of isAlive.
     */
    public boolean isActivityFinishing() {
        return mActivity == null ||
                mActivity.isFinishing() || mActivity.isDestroyed();
    }

    public boolean isAlive() {
        return mActivity != null &&
                !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public boolean isFromWebView() {
        return mJsController != null &&
                mJsController instanceof WebJsController;
    }


    /**
     * Takes the controller's next code (1 to 251) and maps it to this event. Pass the returned
     * code to startActivityForResult or a permission request so the result is routed back here.
     * Because codes wrap, a later registration that receives the same code replaces this mapping.
     */
    protected short registerRequestCode() {
        mRequestCode = mJsController.generateCallbackRequestCode();
        SafeLog.d("JS_API_TAG", mEventName + " registerRequestCode :" + mRequestCode);
        mJsController.putCallBackRequestCode(mRequestCode, this);
        return mRequestCode;
    }

    /**
     * -1 is the platform's denied value. A null or empty array gives false, and so does any single
     * denial: {0, -1} gives false, {0, 0} gives true.
     */
    protected static boolean isPermissionGranted(int[] grantResults) {
        if (null == grantResults || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // -1: 权限被拒绝
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }

    public void callJs(Object jsViewEngineObj, String script) {
        // With no usable engine object, the script goes to the Weex callback if one is set; if
        // neither exists, nothing is sent, but the script is still logged and shown in the debug
        // dialog.
        if (jsViewEngineObj == null || TextUtils.isEmpty(jsViewEngineObj.toString())) {
            if (mWxJSCallBack != null) {
                mJsController.callJs(mWxJSCallBack, script);
            }
        } else {
            mJsController.callJs(jsViewEngineObj, script);
        }

        EventUtils.showDebugDialog(mEventName, "callJs:" + script);
        printResultLog(script);
    }

    protected void loadUrl(String url) {
        mJsController.loadUrl(url);
    }

    /**
     * Hook that subclasses can override; by default it only logs the denied ID and URL.
     */
    protected void onMethodDenied(int methodId, String url) {
        SafeLog.e("JSMethodDenied", "[" + methodId + "]" + url);
    }

    /**
     * By default it only logs; subclasses that registered a request code override this to handle
     * the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SafeLog.d("JS_API_TAG", "base event onActivityResult:" + getClass().getSimpleName()
                + "requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SafeLog.d("JS_API_TAG", "base event onRequestPermissionsResult:" + getClass().getSimpleName()
                + "requestCode:" + requestCode);
    }

    public void toastShort(final String msg) {
        // Posted to the UI thread, and mActivity is checked when the runnable runs, not when it is
        // posted; the application context is used for the toast.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void toastLong(final String msg) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public String execute() {
        // In this mode the event only records its ID and returns the current result; doEvent, the
        // whitelist and the liveness checks are all skipped.
        if (JsApiCore.getInstance().isCheckMethodCompleteMode()) {
            Checker.onInvoke(mCurrentMethodID);
            SafeLog.i("TYPE_CHECK_JS_METHOD_IS_COMPLETE", "校验方法完整性 调用到的方法id:"
                    + mCurrentMethodID + "  方法名：" + mEventName);
            return getResult();
        }

        if (mJsController == null) {
            return getResult();
        }
        printInvokeLog();
        String currentUrl = mJsController.getCurrentUrl();
        // Only web-view controllers are checked against the host whitelist; other controllers go
        // straight to the liveness check.
        if (mJsController instanceof WebJsController &&
                !JsApiCore.getInstance().isJSMethodWhiteHost(mCurrentMethodID, currentUrl)) {
            //webview类型 的JS-API 调用方的domain白名单校验 (当前Domain是否有权限调用该方法ID)
            String mHostDomain = null;
            // The parsed host only feeds the debug dialog; a malformed URL still leads to denial,
            // with the host shown as null.
            try {
                mHostDomain = new URL(currentUrl).getHost();
                if (TextUtils.isEmpty(mHostDomain)) {
                    throw new IllegalArgumentException("Url get host failed !");
                }
            } catch (Throwable e) {
                EventUtils.showDebugDialog("URL非法", e.getMessage());
            }
            EventUtils.showDebugDialog("权限受限", "当前域名没有权限调用此JS-API:" + mHostDomain);

            onMethodDenied(mCurrentMethodID, currentUrl);
            // A denial returns this fixed message instead of mResult, and no Weex callback is
            // invoked.
            return "Current domain don't have the right to use this JS method !";
        }

        if (!isAlive()) {
            SafeLog.e("JSLifecycleInvalid", "[" + mCurrentMethodID + "]Activity is not alive !");
            return getResult();
        }

        // Runs synchronously on the thread that called execute, after every check has passed.
        doEvent();
        String result = getResult();

        /**
         * 默认同步回调
         */
        if (mWxJSCallBack != null && !isWxAsyncCallBack) {
            // The synchronous callback gets the result right after doEvent, so doEvent must have
            // called setResult by then.
            mWxJSCallBack.invoke(result);
        }

        EventUtils.showDebugDialog(mEventName, result);

        return result;
    }

    /**
     * The operation itself; it should call setResult, or arrange async delivery, before it
     * returns.
     */
    protected abstract void doEvent();
}
