/*
 * Starts a WeChat login. login creates the SDK handle and, when the app is missing, fails straight
 * away through the callback with errCode -1. Otherwise it registers a WXAuthResultReceiver keyed
 * by a request id and sends a SendAuth request. cancel drops a pending receiver.
 */
package com.jalvivel.club.core.pay.other;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WXAuthManager {
    public static String currentRequestId = "";

    private IWXAPI api;

    private WXAuthResultReceiver receiver;

    public void login(Context context, String scope, String state, WXAuthCallback callback) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            WXAuthItem item = new WXAuthItem();
            item.errCode = -1;
            item.errStr = "请先安装微信后再使用";
            callback.onAuthResult(item);
            return;
        }
        // The id, also published in the static currentRequestId, is the broadcast action the
        // receiver listens on; two logins from the same context produce the same id.
        String requestId = "WXAuthUtil:" + context.hashCode();
        currentRequestId = requestId;
        receiver = new WXAuthResultReceiver(requestId, callback);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }

    public void cancel() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
