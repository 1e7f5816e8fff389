/*
 * WebChromeClient that hooks a WebView into monitoring. Its constructor hands the current config
 * to NativeWebChromeManager and exposes APM's web view event object to page scripts under the
 * bridge name. It also starts visibility tracking, and both steps are skipped for a null WebView.
 * Progress updates go to the manager after the platform handler runs.
 */
package com.zaltavel.component.apm.monitor.h5.nativewebview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;

public class ApmNativeWebChromeClient extends WebChromeClient {

    private static APMConfig apmConfig;

    public ApmNativeWebChromeClient(WebView webView) {
        apmConfig = APMConfigManager.getConfig();
        NativeWebChromeManager.setApmConfig(apmConfig);
        if (webView != null) {
            webView.addJavascriptInterface(APM.getApmWebViewEvent(), APM.getAmpLogJsBridgeName());
            new NativeDwellManager(webView).register();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        NativeWebChromeManager.onProgressChanged(view, newProgress);
    }
}
