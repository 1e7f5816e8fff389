/*
 * Tells the page inside a WebView when its host Activity shows or hides, by dispatching 'viewshow'
 * and 'viewhide' DOM events on window through javascript: URLs. It listens to Activity lifecycle
 * callbacks from DispatchManager and acts only on the Activity that owns the WebView. It removes
 * its own listener when that Activity is destroyed. register() must be called after construction
 * for any events to arrive.
 */
package com.zaltavel.component.apm.monitor.h5.x5webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zaltavel.component.apm.common.event.ActivityLifecycleEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.tencent.smtt.sdk.WebView;

public class X5DwellManager {


    private static final String TAG = "X5DwellManager";
    /**
     * The WebView's context cast to Activity; stays null if the cast failed.
     */
    private Activity activity;
    private WebView webView;

    private X5DwellManager() {

    }

    /**
     * Lifecycle listener; the created, started and stopped callbacks are left empty.
     */
    private ActivityLifecycleEvent ctivityLifecycleEvent = new ActivityLifecycleEvent() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activities) {
            // The owner is matched by hashCode; a resumed event for any other Activity is ignored.
            if (X5DwellManager.this.activity != null && activities != null &&
                    X5DwellManager.this.activity.hashCode() == activities.hashCode()) {
                if (X5DwellManager.this.webView != null) {
                    String javascriptGoBack = "javascript: var pauseEvent = new Event('viewshow');" + "window.dispatchEvent(pauseEvent);";
                    webView.loadUrl(javascriptGoBack);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activities) {
            if (X5DwellManager.this.activity != null && activities != null &&
                    X5DwellManager.this.activity.hashCode() == activities.hashCode()) {
                if (X5DwellManager.this.webView != null) {
                    // Pause sends 'viewhide', the counterpart of the 'viewshow' sent on resume.
                    String leave = "javascript: var pauseEvent = new Event('viewhide');" + "window.dispatchEvent(pauseEvent);";
                    webView.loadUrl(leave);
                }

            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (X5DwellManager.this.activity != null && activity != null &&
                    X5DwellManager.this.activity.hashCode() == activity.hashCode()) {
                // Unregisters once the owning Activity is destroyed, so no more scripts are loaded
                // into that WebView.
                DispatchManager.getInstance().removeEvent(ctivityLifecycleEvent);
            }
        }
    };

    public void register() {
        DispatchManager.getInstance().registerEvent(ctivityLifecycleEvent);
    }

    public X5DwellManager(WebView webView) {
        try {
            // If the context is not an Activity, or the WebView is null, this throws. The error is
            // logged and both fields stay null, so every listener callback does nothing.
            Context context = webView.getContext();
            this.activity = (Activity) context;
            this.webView = webView;
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }
}
