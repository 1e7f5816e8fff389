/*
 * Opens the Weex page loader activity for a bundle URL. Nothing happens for a null context, an
 * empty URL or a CPU the Weex library does not support.
 */
package com.jalvivel.club.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvivel.club.weex.WXPageLoadUrlActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;

import org.apache.weex.utils.WXSoInstallMgrSdk;

public class WeexLauncher {


    public static void launchWeex(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        boolean isSupported = WXSoInstallMgrSdk.isCPUSupport();
        if (isSupported) {
            Intent intent;
            try {
                intent = new Intent(context.getApplicationContext(), WXPageLoadUrlActivity.class);
                intent.putExtra("bundleUrl", url);
                // Launch failures are logged and swallowed, so the caller gets no sign that the
                // page did not open.
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e(e);
            }

        }
    }
}
