/*
 * Reads one cookie value for a web page. doEvent parses the request into a GetCookieBean and picks
 * the cookie source. That source is the Weex cookie store when a Weex callback is present, and
 * otherwise the web view CookieManager when a callback name was given. The value, or null when
 * nothing matches, goes back wrapped in a success RetDataBean.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.web.jsbean.GetCookieBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.basebizinterface.js.jscookie.SafeJsCookieManager;
import com.zaltavel.component.jsapi.AbsJsController;
import com.tencent.smtt.sdk.CookieManager;

public class GetCookieEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"cookieDomain\":\"https://m.mall.example/\",\"cookieName\": \"mc\",\"callBackName\":\"fqlcustomCallBack\"}";

    public GetCookieEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1023);
    }

    /**
     * 使用X5webview 同步cookie 获得
     */
    private String getWebViewCookieValue(String url, String key) {
        CookieManager instance = CookieManager.getInstance();
        String cookieString = instance.getCookie(url);
        // When the URL has no cookies, the method returns null rather than scanning.
        if (cookieString == null) {
            return null;
        }
        String[] cookies = cookieString.split(";");
        for (int i = 0; i < cookies.length; i++) {
            String cookie = cookies[i].trim();
            // Matches the name followed by '='. For key "mc", "mc=abc" passes (length 6 > 2,
            // prefix "mc=") and returns "abc". "mcx=1" fails the prefix test, and a bare "mc" is
            // too short to pass.
            if (cookie.length() > key.length() && cookie.substring(0, key.length() + 1).equals(key + "=")) {
                return cookie.substring(key.length() + 1);
            }
        }
        return null;
    }

    /**
     * 使用WEEX的SafeJsCookieManager 同步cookie
     */
    private String getWeexCookieValue(String url, String key) {
        // Uses the same name=value scan as getWebViewCookieValue, over the Weex cookie string.
        String cookieString = SafeJsCookieManager.getWeexCookie(getActivity(), url).toString();
        String[] cookies = cookieString.split(";");
        for (int i = 0; i < cookies.length; i++) {
            String cookie = cookies[i].trim();
            if (cookie.length() > key.length() && cookie.substring(0, key.length() + 1).equals(key + "=")) {
                return cookie.substring(key.length() + 1);
            }
        }
        return null;
    }

    @Override
    protected void doEvent() {
        String result = null;
        GetCookieBean tempBean = GsonUtil.fromJsonClass(mJsonString, GetCookieBean.class);
        if (EmptyUtils.isNotEmpty(tempBean)) {
            String callBackName = tempBean.getCallBackName();
            //Weex
            if (mWxJSCallBack != null) {
                // Weex takes precedence. When neither branch runs, result stays null.
                result = getWeexCookieValue(tempBean.getCookieDomain(), tempBean.getCookieName());
            } else if (callBackName != null && !TextUtils.isEmpty(callBackName.toString())) {
                //webview
                result = getWebViewCookieValue(tempBean.getCookieDomain(), tempBean.getCookieName());
            }
            //返回客户端json 数据
            RetDataBean<String> responseBean = new RetDataBean<>();
            // Success is reported even when no cookie was found, so the page must check data for
            // null.
            responseBean.setRetCode("0");
            responseBean.setRetMsg("success");
            responseBean.setData(result);
            callJs(callBackName, GsonUtil.toJson(responseBean));
        }
    }
}
