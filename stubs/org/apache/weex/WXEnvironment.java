package org.apache.weex;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the engine's settings. */
public class WXEnvironment {
    public static final String WXSDK_VERSION = "0.0-stand-in";

    /** Dynamic mode: a bundle URL that replaces the page's own (set from a scanned QR code). */
    public static boolean sDynamicMode;
    public static String sDynamicUrl;

    /** Remote debugging: the devtools server and whether the engine connects to it on reload. */
    public static String sDebugServerUrl;
    public static boolean sRemoteDebugMode;

    private static final Map<String, String> sCustomOptions = new HashMap<>();

    public static synchronized void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    /** The environment the engine reports to pages: its version and the custom options. */
    public static synchronized Map<String, String> getConfig() {
        // Holds only custom options, version and OS in this stub, unlike Weex, which also reports
        // app, device and screen details.
        Map<String, String> config = new HashMap<>(sCustomOptions);
        config.put("weexVersion", WXSDK_VERSION);
        config.put("os", "android");
        return config;
    }
}
