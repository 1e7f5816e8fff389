/*
 * Static facade over an ARouter-resolved IFinger provider; with no provider each call logs through
 * SafeLog, and getMachineCode falls back as below.
 */
package com.zaltavel.component.baseinterface.finger;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class SafeFinger {

    private static IFinger sFinger = ARouter.getInstance().navigation(IFinger.class);

    public static String getMachineCode() {
        if (sFinger != null) {
            return sFinger.getMachineCode();
        }
        SafeLog.e("SafeFinger", "please compile component device-finger");
        // An empty string rather than null comes back on fallback, so a null check cannot tell a
        // missing provider from a real code.
        return "";
    }

    public static void initFingerprint() {
        if (sFinger != null) {
            sFinger.initFingerprint();
        } else {
            SafeLog.e("SafeFinger", "please compile component device-finger");
        }
    }
}
