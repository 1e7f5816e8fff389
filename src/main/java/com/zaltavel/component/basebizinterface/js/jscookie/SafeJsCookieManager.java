/*
 * Static facade over the IJsCookieManager service, looked up once from ARouter during class
 * initialisation. Each method forwards to the service when it was found. Without it, store methods
 * do nothing, the two cookie getters return a new empty StringBuilder, getCookieExpires returns a
 * fixed value and the remaining getters return null.
 */
package com.zaltavel.component.basebizinterface.js.jscookie;

import android.content.Context;

import com.zaltavel.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.Map;

public class SafeJsCookieManager {

    /**
     * Never reassigned here, so a lookup that fails at class load leaves every call on the
     * fallback path.
     */
    private static IJsCookieManager sJsCookieManager = ARouter.getInstance().navigation(IJsCookieManager.class);

    public static void storeWebCookie(Context context, String host, String cookie) {
        if (sJsCookieManager != null) {
            sJsCookieManager.storeWebCookie(context, host, cookie);
        }
    }

    public static void storeWeexCookie(Context context, String host, Map<String, List<String>> header) {
        if (sJsCookieManager != null) {
            sJsCookieManager.storeWeexCookie(context, host, header);
        }
    }

    /**
     * Returns a fresh empty builder rather than null, so callers can append to or print the result
     * without a null check; getWeexCookie does the same.
     */
    public static StringBuilder getCookie(Context context, String host) {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getCookie(context, host);
        }
        return new StringBuilder();
    }

    public static StringBuilder getWeexCookie(Context context, String host) {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getWeexCookie(context, host);
        }
        return new StringBuilder();
    }

    public static String getExternalUserAgent() {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getExternalUserAgent();
        }
        return null;
    }

    /**
     * The fallback multiplies 2,592,000 seconds by 1000L in long arithmetic; the product,
     * 2,592,000,000, exceeds the int maximum, so without the L it would overflow.
     */
    public static long getCookieExpires() {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getCookieExpires();
        }
        // Fallback used only when no manager is bound: 30 days, as the manager itself answers.
        return 30 * 24 * 60 * 60 * 1000L;
    }

    /**
     * 返回key对应的cookie host
     */
    public static String getCookieHost(String key) {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getCookieHost(key);
        }
        return null;
    }

    /**
     * 返回key对应的cookie url
     */
    public static String getCookieUrl(String key) {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getCookieUrl(key);
        }
        return null;
    }

    /**
     * 返回key对应的初始cookie
     */
    public static Map<String, String> getInitCookieMap(String key) {
        if (sJsCookieManager != null) {
            return sJsCookieManager.getInitCookieMap(key);
        }
        return null;
    }

    /**
     * 在内存中保存一个cookie
     * @param key
     * @param value
     */
    public static void storeMemoryCookie(String key, String value) {
        if (sJsCookieManager != null) {
            sJsCookieManager.storeMemoryCookie(key, value);
        }
    }

}
