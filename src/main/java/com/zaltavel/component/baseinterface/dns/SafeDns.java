/*
 * Static facade forwarding host-to-IP lookups and requests for the OkHttp DNS object to an IDns
 * provider found through ARouter when the class loads.
 */
package com.zaltavel.component.baseinterface.dns;

import androidx.annotation.Nullable;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class SafeDns {

    private static IDns sDns = ARouter.getInstance().navigation(IDns.class);

    @Nullable
    public static String getIpByHost(String domain) {
        if (sDns != null) {
            return sDns.getIpByHost(domain);
        } else {
            // Without a provider, both methods log this same error and return null, which callers
            // must handle.
            SafeLog.e("SafeDns", "please compile component dns");
            return null;
        }
    }

    @Nullable
    public static Object getOkHttpDns() {
        if (sDns != null) {
            return sDns.getOkHttpDns();
        } else {
            SafeLog.e("SafeDns", "please compile component dns");
            return null;
        }
    }
}
