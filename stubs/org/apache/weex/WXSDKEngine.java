package org.apache.weex;

import android.app.Application;
import android.content.Intent;

import org.apache.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's engine (org.apache.weex, not served; see README "Stand-ins"). The
 * real engine runs bundles in a native JS runtime; this one is not rebuilt: it keeps the adapters
 * and the registered modules and components, so that the app's start and pages run on it.
 */
public class WXSDKEngine {
    /** Sent when the engine restarts, so that open pages render again (see WXEnvironment's debug fields). */
    public static final String ACTION_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";

    private static volatile boolean sInitialized;
    private static Application sApplication;
    private static InitConfig sConfig;
    private static final Map<String, Class<?>> sModules = new HashMap<>();
    private static final Map<String, Class<?>> sComponents = new HashMap<>();

    public static synchronized void initialize(Application application, InitConfig config) {
        // Takes effect on every call in this stub, unlike Weex, which ignores initialize once the
        // engine has started.
        sApplication = application;
        sConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    static InitConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("module name or class is empty");
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null) {
            throw new WXException("component type or class is empty");
        }
        sComponents.put(type, componentClass);
        return true;
    }

    static synchronized Class<?> getModuleClass(String name) {
        return sModules.get(name);
    }

    static synchronized Class<?> getComponentClass(String type) {
        return sComponents.get(type);
    }

    /** Restarts the engine: open pages are told to render again. */
    public static void reload() {
        Application application = sApplication;
        if (application != null) {
            application.sendBroadcast(new Intent(ACTION_INSTANCE_REFRESH));
        }
    }
}
