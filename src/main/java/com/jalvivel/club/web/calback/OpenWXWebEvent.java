/*
 * Handles bridge event 83 by reading url from the JSON into mStrUrl and passing it to
 * WXPayHandler.openWebview with the host activity. Parse errors are uploaded, and no reply is sent
 * to the page.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.pay.WXPayHandler;
import com.jalvivel.club.core.pay.WXPayRequest;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * 参数形式 {"url":"http://www.baidu.com"}
 * 启动微信Web
 */
public class OpenWXWebEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"url\":\"http://www.baidu.com\"}";

    WXPayRequest utils;
    String mStrUrl = "";

    public OpenWXWebEvent(@NonNull AbsJsController jsController) {
        super(jsController, 83);
    }

    private void newRequestMethod() {
        WXPayHandler wxPayHandler = new WXPayHandler(mActivity);
        wxPayHandler.openWebview(mStrUrl);
    }

    @Override
    public void doEvent() {
        try {
            // A missing url gives an empty string from optString, and that string is still passed
            // on.
            JSONObject jsonObject = new JSONObject(mJsonString);
            mStrUrl = jsonObject.optString("url");

            newRequestMethod();
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
