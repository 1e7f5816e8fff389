package org.apache.weex.utils;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the check of the engine's native library against the CPU. The stand-in needs no native
 * library, so every CPU is supported. */
public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
