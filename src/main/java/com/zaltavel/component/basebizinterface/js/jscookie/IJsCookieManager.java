/*
 * Service contract for cookies, resolvable through ARouter: it stores and returns cookie text per
 * host, keeps key-value cookies in memory, and reports an expiry, an external user agent and a
 * per-key host, URL and initial cookie map.
 */
package com.zaltavel.component.basebizinterface.js.jscookie;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.Map;

public interface IJsCookieManager extends IProvider {

    void storeWebCookie(Context context, String host, String cookie);
    void storeWeexCookie(Context context, String host, Map<String, List<String>> header);

    StringBuilder getCookie(Context context, String host);
    StringBuilder getWeexCookie(Context context, String host);

    String getExternalUserAgent();

    long getCookieExpires();

    String getCookieHost(String key);

    String getCookieUrl(String key);

    Map<String, String> getInitCookieMap(String key);

    void storeMemoryCookie(String key, String value);
}
