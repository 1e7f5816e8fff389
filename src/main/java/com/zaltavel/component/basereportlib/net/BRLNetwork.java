/*
 * The static entry point for BRL requests. init stores the application context, which is read only
 * for the app id. doScene wraps the body, result class and callback in an entity and a JSON scene,
 * hands that to the thread pool and returns at once. Each entity reads the base-url override when
 * it resolves its url, so a change affects only requests that have not resolved yet.
 */
package com.zaltavel.component.basereportlib.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseRequestBody;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseResultData;
import com.zaltavel.component.basereportlib.net.core.BRLNormalJsonSceneBase;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

/**
 * The BRL requests: each runs on the shared pool as a signed JSON POST. Bodies carry the data
 * collection bundle id and name their own host; {@link #setBaseUrl} sends them all to another host
 * instead (a server on this machine in tests).
 */
public class BRLNetwork {

    private static final String BUNDLE_ID = "com.zaltavel.component.data";
    private static Context sContext;
    private static String sBaseUrl;

    private BRLNetwork() {
    }

    public static void init(Context context) {
        if (context != null) {
            // A null context is ignored, keeping any context already stored.
            sContext = context.getApplicationContext();
        }
    }

    public static <T extends BRLBaseResultData> void doScene(BRLBaseRequestBody body, Class<T> resultClass,
                                                             APMOnNetCallBack<T> callBack) {
        ThreadPoolUtils.execute(new BRLNormalJsonSceneBase(new BRLBaseEntity<>(callBack, body, resultClass)));
    }

    public static String getAppId() {
        // Null until init receives a non-null context.
        return sContext == null ? null : sContext.getPackageName();
    }

    public static String getBundleId() {
        return BUNDLE_ID;
    }

    /** The same Gson as APM's: empty strings are left out. */
    public static Gson getCustomGson() {
        return APMNetwork.getCustomGson();
    }

    /** The host that replaces each body's own; null keeps the bodies' hosts. Ends with '/'. */
    public static void setBaseUrl(String baseUrl) {
        // An empty string clears the override, the same as null.
        sBaseUrl = TextUtils.isEmpty(baseUrl) ? null : baseUrl;
    }

    static String getBaseUrl() {
        return sBaseUrl;
    }
}
