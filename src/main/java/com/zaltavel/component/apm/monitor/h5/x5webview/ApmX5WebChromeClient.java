/*
 * Hooks H5 monitoring into an X5 WebView's chrome callbacks. Construction stores the current APM
 * config in a shared static, exposes the APM JavaScript bridge and starts dwell tracking. Each
 * progress update is then forwarded to X5WebChromeManager for script injection.
 */
package com.zaltavel.component.apm.monitor.h5.x5webview;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ApmX5WebChromeClient extends WebChromeClient {

    private static APMConfig apmConfig;

    public ApmX5WebChromeClient(WebView webView) {
        // Every new instance overwrites the static config, so all clients see the latest one.
        apmConfig = APMConfigManager.getConfig();
        X5WebChromeManager.setApmConfig(apmConfig);
        if(webView != null){
            webView.addJavascriptInterface(APM.getApmWebViewEvent(), APM.getAmpLogJsBridgeName());
            X5DwellManager x5DwellManager = new X5DwellManager(webView);
            x5DwellManager.register();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        X5WebChromeManager.onProgressChanged(view, newProgress);
    }
}
