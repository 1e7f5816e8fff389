package com.google.zxing.client.android;

/**
 * Stand-in for the capture UI's configuration (the customised zxing capture module is not served;
 * see README "Stand-ins"): in debug mode the capture screen logs frames it cannot decode.
 */
public final class QRCodeConfig {
    private static boolean debug;

    private QRCodeConfig() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
