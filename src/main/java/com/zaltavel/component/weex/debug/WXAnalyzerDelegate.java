/*
 * Lifecycle forwarding target of a Weex debug screen; every lifecycle call is a no-op.
 */
package com.zaltavel.component.weex.debug;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import org.apache.weex.WXSDKInstance;

/**
 * The hook of the debug page screen for a Weex page analyzer: it follows the screen's lifecycle
 * and may wrap the page view. No analyzer is part of this build, so the page view stays as it is
 * (null: unchanged), keys are not taken, and render problems go to the log.
 */
public class WXAnalyzerDelegate {
    /**
     * Kept only so that onException can name the screen's class in the log.
     */
    private final Activity mActivity;

    public WXAnalyzerDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // False lets the activity's own key handling go on.
        return false;
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // For an activity class named Main, errCode 2 and msg x, this logs "Main 2: x" as a
        // warning.
        android.util.Log.w("WXAnalyzer", mActivity.getClass().getSimpleName() + " " + errCode + ": " + msg);
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        // The caller must treat null as keeping its own view.
        return null;
    }
}
