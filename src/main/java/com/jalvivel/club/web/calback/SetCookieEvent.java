/*
 * Handles a page's request to write one cookie: mJsonString is parsed into a SetCookieBean, one
 * name/value pair goes into a map, and MJSCookieManager writes that map under the given domain.
 * The setWeex flag, set on the event before it runs, picks the Weex cookie store or the WebView
 * cookie store, and only the WebView path carries an expiry. getCallBackName reads its key
 * straight from the raw JSON, apart from the bean.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.cookie.MJSCookieManager;
import com.jalvivel.club.web.jsbean.SetCookieBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * h5调用app 设置cookie
 */
public class SetCookieEvent extends AbstractSDKJsEvent {
    /**
     * Sample request showing the expected keys; the expiry interval arrives as a string and is
     * parsed in doEvent.
     */
    public static final String PARAMS = "{\"cookieDomain\":\".shop.example\",\"cookieName\": \"scheme\",\"cookieValue\": " +
            "\"juzi\",\"cookieExpireTimeInterval\": \"1234567\",\"callBackName\":\"fqlcustomCallBack\"}";

    //是否是weex使用
    private boolean isWeex = false;

    public SetCookieEvent(@NonNull AbsJsController mJsController) {
        super(mJsController, 1024);
    }

    @Override
    protected void doEvent() {
        SetCookieBean cookieBean = GsonUtil.fromJsonClass(mJsonString, SetCookieBean.class);
        // Without a bean and a domain there is nowhere to write, so the event ends silently.
        if (!EmptyUtils.isNotEmpty(cookieBean) || !EmptyUtils.isNotEmpty(cookieBean.getCookieDomain())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (EmptyUtils.isNotEmpty(cookieBean.getCookieName()) && EmptyUtils.isNotEmpty(cookieBean.getCookieValue())) {
            map.put(cookieBean.getCookieName(), cookieBean.getCookieValue());
        }

        // A missing name or value leaves the map empty, and then neither cookie store is touched.
        if (EmptyUtils.isNotEmpty(map)) {
            if (isWeex) {
                MJSCookieManager.setWeexCookie(getActivity(), cookieBean.getCookieDomain(), map);
            }else{
                long expireTime = 0L;
                if (EmptyUtils.isNotEmpty(cookieBean.getCookieExpireTimeInterval())) {
                    try {
                        // A non-numeric interval throws here and is only logged, so expireTime
                        // stays 0; "1234567" becomes 1234567L.
                        expireTime = Long.valueOf(cookieBean.getCookieExpireTimeInterval());
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                MJSCookieManager.setWebViewCookie(getActivity(), cookieBean.getCookieDomain(), map, expireTime);
            }

        }
    }

    @Override
    public String getCallBackName() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObj = new JSONObject(mJsonString);
                // optString yields an empty string when the key is absent; null comes back only
                // for empty or unparseable JSON.
                return jsonObj.optString("callBackName");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Returns this so the flag can be chained right after construction, before doEvent runs.
     */
    public SetCookieEvent setWeex(boolean weex) {
        isWeex = weex;
        return this;
    }
}
