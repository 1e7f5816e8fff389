/*
 * Injects the H5 monitoring script into an X5 WebView once page load progress passes 5, provided
 * the shared config enables H5 page monitoring.
 */
package com.zaltavel.component.apm.monitor.h5.x5webview;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.monitor.h5.H5MonitorJsManager;
import com.tencent.smtt.sdk.WebView;

public class X5WebChromeManager {

    private static final String TAG = "X5WebChromeManager";

    private static APMConfig apmConfig;

    public static void setApmConfig(APMConfig apmConfig) {
        X5WebChromeManager.apmConfig = apmConfig;
    }

    private static void loadJs(WebView view) {
        // Returns quietly when the view or config is missing or monitoring is off; an empty script
        // is never loaded.
        if (view == null || apmConfig == null || apmConfig.h5Page == null || !apmConfig.h5Page.enable) {
            return;
        }
        String js = H5MonitorJsManager.getInstance(view.getContext()).getJs();
        if (EmptyUtils.isNotEmpty(js)) {
            try {
                view.loadUrl("javascript:" + js);
            } catch (Throwable throwable) {
                LogUtils.e(TAG, throwable);
            }
        }
    }

    public static void onProgressChanged(WebView view, int newProgress) {
        //注入h5监控js
        if (newProgress > 5) {
            loadJs(view);
        }
    }
}
