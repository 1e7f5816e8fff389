/*
 * Per-page hub shared by the JS-API events. It issues request codes and maps them to waiting
 * events, forwards Activity and permission results to the mapped event, and rebroadcasts the
 * host's lifecycle calls to every registered listener. The host has to forward its own result and
 * lifecycle callbacks here for this to work. A false return from the result methods means the code
 * belonged to none of its events. Subclasses supply the script channel, URL loading and the
 * Activity; destroy notifies listeners and drops both pools, and the getters recreate empty pools
 * if used afterwards.
 */
package com.zaltavel.component.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.log.SafeLog;

import java.util.ArrayList;

/**
 * Event回调控制器
 */

public abstract class AbsJsController extends OnActivityLifeCycle {

    /**
     * Log tag; AbsBaseJsEvent writes its invoke and result logs under the same string.
     */
    public final static String TYPE_H5_CALL = "TYPE_H5_CALL";

    public final static String TYPE_CALL_H5 = "TYPE_CALL_H5";

    /**
     * The volatile field plus double-checked creation in getLifeCycleCallbackPool publishes the
     * list safely; the list itself is not synchronized.
     */
    private volatile ArrayList<OnActivityLifeCycle> mEventLifeCycleCallbackPool; //全部的JS-API生命周期回调

    /**
     * Maps request code to waiting event; an entry is removed after a result unless the event's
     * needRemoveCallback returns false.
     */
    private volatile SparseArray<AbsBaseJsEvent> mCallbackPool; //JS-API 对应的requestCode池

    /**
     * Last code handed out; generateCallbackRequestCode wraps it.
     */
    private short mCrtCallbackRequestCode;

    //当前的Url(因为可能属于同时存在多个webview的情况)
    private String currentUrl = "";

    /**
     * Synchronized so that two events never receive the same code at once. Starting from 0 it
     * returns 1. When the counter is at 250 it returns 251, and the next call sees 251 > 250,
     * resets to 0 and returns 1, so codes stay in 1 to 251.
     */
    public synchronized short generateCallbackRequestCode() {
        if (mCrtCallbackRequestCode < 0 || mCrtCallbackRequestCode > 250) {
            mCrtCallbackRequestCode = 0;
        }
        mCrtCallbackRequestCode++;
        return mCrtCallbackRequestCode;
    }

    // methodType: 1 create, 2 start, 3 restart, 4 resume, 5 pause, 6 stop, 7 destroy
    private void notifyLifeCycleCallbackPool(int methodType) {
        // Reads the volatile field once, so a concurrent destroy that nulls it cannot break the
        // loop halfway; type values outside 1 to 7 notify nobody.
        ArrayList<OnActivityLifeCycle> callbackList = mEventLifeCycleCallbackPool;
        if (callbackList == null || callbackList.size() <= 0) {
            return;
        }

        for (int i = 0; i < callbackList.size(); i++) {
            OnActivityLifeCycle activityLifeCycle = callbackList.get(i);
            if (activityLifeCycle != null) {
                switch (methodType) {
                    case 1:
                        SafeLog.d("JS_API_TAG", "base controller onActivityCreate:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityCreate();
                        break;
                    case 3:
                        SafeLog.d("JS_API_TAG", "base controller onActivityReStart:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityReStart();
                        break;
                    case 2:
                        SafeLog.d("JS_API_TAG", "base controller onActivityStart:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityStart();
                        break;
                    case 4:
                        SafeLog.d("JS_API_TAG", "base controller onActivityResume:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityResume();
                        break;
                    case 5:
                        SafeLog.d("JS_API_TAG", "base controller onActivityPause:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityPause();
                        break;
                    case 6:
                        SafeLog.d("JS_API_TAG", "base controller onActivityStop:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityStop();
                        break;
                    case 7:
                        SafeLog.d("JS_API_TAG", "base controller onActivityDestroy:" + activityLifeCycle.getClass().getSimpleName());
                        activityLifeCycle.onActivityDestroy();
                        break;
                }
            }
        }
    }

    public void destroy() {
        // Listeners get the destroy call before the pool is cleared; a host that calls both
        // onActivityDestroy and destroy notifies them twice.
        notifyLifeCycleCallbackPool(7);
        if (mEventLifeCycleCallbackPool != null) {
            mEventLifeCycleCallbackPool.clear();
            mEventLifeCycleCallbackPool = null;
        }

        if (mCallbackPool != null) {
            mCallbackPool.clear();
            mCallbackPool = null;
        }
    }

    @Override
    public void onActivityCreate() {
        // The superclass hook runs first, then the same event is forwarded to each listener; the
        // other lifecycle overrides follow this pattern.
        super.onActivityCreate();
        notifyLifeCycleCallbackPool(1);
    }

    @Override
    public void onActivityReStart() {
        super.onActivityReStart();
        notifyLifeCycleCallbackPool(3);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        notifyLifeCycleCallbackPool(2);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        notifyLifeCycleCallbackPool(4);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        notifyLifeCycleCallbackPool(5);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        notifyLifeCycleCallbackPool(6);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        notifyLifeCycleCallbackPool(7);
    }

    /**
     * 对应Activity#onRequestPermissionsResult
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SparseArray<AbsBaseJsEvent> callbackPool = getCallbackPool();
        AbsBaseJsEvent event = callbackPool == null ? null : callbackPool.get(requestCode);
        if (event == null) {
            return false;
        }

        SafeLog.d("JS_API_TAG", "base controller onRequestPermissionsResult:" + event.getClass().getSimpleName());
        event.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (event.needRemoveCallback()) {
            //多次回调中的事件不能移除
            callbackPool.remove(requestCode);
        }
        return true;
    }

    /**
     * 对应Activity#onActivityResult
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        SparseArray<AbsBaseJsEvent> callbackPool = getCallbackPool();
        AbsBaseJsEvent event = callbackPool == null ? null : callbackPool.get(requestCode);
        if (event == null) {
            return false;
        }

        SafeLog.d("JS_API_TAG", "base controller onActivityResult:" + event.getClass().getSimpleName());
        event.onActivityResult(requestCode, resultCode, data);
        if (event.needRemoveCallback()) {
            //多次回调中的事件不能移除
            callbackPool.remove(requestCode);
        }
        return true;
    }

    /**
     * Does nothing when there is no Activity; off the main thread the launch is posted to the
     * Activity's UI thread, so it may happen after this method returns. Use a code from
     * registerRequestCode so onActivityResult can find the event.
     */
    public void startActivityForResult(@NonNull final Intent intent, final int requestCode) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (JsApiCore.isCrtMainThread()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, requestCode);
                }
            });
        }

    }

    /**
     * Double-checked creation; it never returns null, and it rebuilds an empty pool after destroy.
     */
    public SparseArray<AbsBaseJsEvent> getCallbackPool() {
        if (mCallbackPool == null) {
            synchronized (this) {
                if (mCallbackPool == null) {
                    mCallbackPool = new SparseArray<>();
                }
            }
        }
        return mCallbackPool;
    }

    public ArrayList<OnActivityLifeCycle> getLifeCycleCallbackPool() {
        if (mEventLifeCycleCallbackPool == null) {
            synchronized (this) {
                if (mEventLifeCycleCallbackPool == null) {
                    mEventLifeCycleCallbackPool = new ArrayList<>();
                }
            }
        }

        return mEventLifeCycleCallbackPool;
    }

    /**
     * Replaces any event already mapped to the same code.
     */
    public void putCallBackRequestCode(int requestCode, AbsBaseJsEvent event) {
        getCallbackPool().put(requestCode, event);
    }

    /**
     * 添加事件生命周期回调监听(Activity&Fragment等)
     */
    public void putEventLifeCycleCallBack(OnActivityLifeCycle listener) {
        // A null listener is ignored, and a listener already in the list (by equals) is not added
        // twice, so it is notified once per lifecycle step.
        if (listener != null) {
            ArrayList<OnActivityLifeCycle> lifeCycleCallbackPool = getLifeCycleCallbackPool();
            if (!lifeCycleCallbackPool.contains(listener)) {
                lifeCycleCallbackPool.add(listener);
            }
        }
    }

    public void removeEventLifeCycleCallBack(OnActivityLifeCycle listener) {
        if (listener != null) {
            // Removes the first equal entry; null is ignored.
            getLifeCycleCallbackPool().remove(listener);
        }
    }

    //给JS使用的方法
    public abstract void callJs(Object callback, String function);
    public abstract void loadUrl(String url);
    public abstract Activity getActivity();

    /**
     * execute checks the host whitelist against whatever URL was last set here, so the host should
     * update it on each navigation.
     */
    public void setCurrentUrl(String Url) {
        currentUrl = Url;
        SafeLog.d("JS_API_TAG", "base controller currentUrl:" + currentUrl);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
