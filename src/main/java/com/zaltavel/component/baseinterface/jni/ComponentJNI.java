/*
 * Static facade over an ARouter-resolved IJni provider that forwards each call to the provider's
 * same-named method. Every method checks the provider first; when it is missing, each logs the
 * same error through SafeLog, the setter then does nothing, and the others return null.
 */
package com.zaltavel.component.baseinterface.jni;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class ComponentJNI {

    /**
     * Resolved once when the class initializes and never retried, so a null result makes the
     * fallback branch apply to every call.
     */
    private static IJni sIJni = ARouter.getInstance().navigation(IJni.class);

    public static void setBehaviorSec(String sec) {
        if (sIJni != null) {
            sIJni.setBehaviorSec(sec);
        } else {
            // If SafeLog has no provider either, this message is dropped as well and the missing
            // component leaves no trace.
            SafeLog.e("ComponentJNI", "please compile component jni");
        }
    }

    /**
     * Returns null rather than an empty string on fallback, unlike SafeFinger.getMachineCode, so
     * callers must null-check the result.
     */
    public static String encodeBehaviorData(String input) {
        if (sIJni != null) {
            return sIJni.encodeBehaviorData(input);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }

    public static byte[] encodeReportData(final byte[] input) {
        if (sIJni != null) {
            return sIJni.encodeReportData(input);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }

    public static byte[] encodeSdkBehaviorData(byte[] input, String behaviorSec) {
        if (sIJni != null) {
            return sIJni.encodeSdkBehaviorData(input, behaviorSec);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }

    public static String encodeFP(String fpData) {
        if (sIJni != null) {
            return sIJni.encodeFP(fpData);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }

    public static String decodeFP(String fingerData) {
        if (sIJni != null) {
            return sIJni.decodeFP(fingerData);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }

    public static String getSign(String url, String businessData, String machineCode) {
        if (sIJni != null) {
            return sIJni.getSign(url, businessData, machineCode);
        }
        SafeLog.e("ComponentJNI", "please compile component jni");
        return null;
    }
}
