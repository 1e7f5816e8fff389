/*
 * Tells the page inside a WebView when its hosting Activity becomes visible or hidden. It does
 * this by dispatching a "viewshow" window event on resume and a "viewhide" event on pause through
 * javascript: URLs. The Activity comes from the WebView's context. Lifecycle callbacks arrive
 * through DispatchManager only after register is called, and only callbacks whose Activity hash
 * code matches the stored one act. The listener removes itself when that Activity is destroyed.
 */
package com.zaltavel.component.apm.monitor.h5.nativewebview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zaltavel.component.apm.common.event.ActivityLifecycleEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.utils.LogUtils;

public class NativeDwellManager {
    private static final String TAG = "NativeDwellManager";
    private Activity activity;
    private WebView webView;

    private NativeDwellManager() {

    }

    /**
     * Listener given to DispatchManager; the created, started and stopped callbacks are left
     * empty.
     */
    private ActivityLifecycleEvent ctivityLifecycleEvent = new ActivityLifecycleEvent() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Matching by hashCode picks out the Activity hosting this WebView, so callbacks for
            // other Activities on the same dispatcher are ignored.
            if (NativeDwellManager.this.activity != null && activity != null && NativeDwellManager.this.activity.hashCode() == activity.hashCode()) {
                if (NativeDwellManager.this.webView != null) {
                    NativeDwellManager.this.webView.loadUrl("javascript: var pauseEvent = new Event('viewshow');window.dispatchEvent(pauseEvent);");
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (NativeDwellManager.this.activity != null && activity != null && NativeDwellManager.this.activity.hashCode() == activity.hashCode()) {
                if (NativeDwellManager.this.webView != null) {
                    NativeDwellManager.this.webView.loadUrl("javascript: var pauseEvent = new Event('viewhide');window.dispatchEvent(pauseEvent);");
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (NativeDwellManager.this.activity != null && activity != null && NativeDwellManager.this.activity.hashCode() == activity.hashCode()) {
                // Removing the listener here stops further events from reaching the WebView of a
                // destroyed Activity.
                DispatchManager.getInstance().removeEvent(ctivityLifecycleEvent);
            }
        }
    };

    /**
     * Must be called for any event to arrive; the constructor does not register.
     */
    public void register() {
        DispatchManager.getInstance().registerEvent(ctivityLifecycleEvent);
    }


    public NativeDwellManager(WebView webView) {
        try {
            // If the context is not an Activity, or webView is null, the cast throws before
            // webView is stored. The error is logged, both fields stay null, and every callback
            // then does nothing.
            this.activity = (Activity) webView.getContext();
            this.webView = webView;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }



}
