/*
 * Injects the monitor script from H5MonitorJsManager into a WebView while a page loads. The
 * injection is gated by the static config that ApmNativeWebChromeClient sets.
 */
package com.zaltavel.component.apm.monitor.h5.nativewebview;

import android.webkit.WebView;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.monitor.h5.H5MonitorJsManager;

public class NativeWebChromeManager {

    private static final String TAG = "NativeWebChromeManager";
    private static APMConfig apmConfig;

    /**
     * 加载注入的js
     */
    private static void loadJs(final WebView webView) {
        // Skips injection when the config is unset, has no h5Page section, or has monitoring
        // turned off; an empty script is skipped as well.
        if (webView != null && apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
            String js = H5MonitorJsManager.getInstance(webView.getContext()).getJs();
            if (EmptyUtils.isNotEmpty(js)) {
                try {
                    webView.loadUrl("javascript:" + js);
                } catch (Throwable e){
                    LogUtils.e(TAG, e);
                }
            }
        }
    }

    public static void onProgressChanged(WebView view, int newProgress) {
        // Every progress report above 5 injects the script again, so a page that reports 10, 60
        // and 100 gets it three times.
        if (newProgress > 5) {
            loadJs(view);
        }
    }

    public static void setApmConfig(final APMConfig apmConfig) {
        NativeWebChromeManager.apmConfig = apmConfig;
    }


}
