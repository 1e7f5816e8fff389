/*
 * Holds one IWXAPI created for the given activity and sends requests through it. openWebview sends
 * with no callback, and WXPayRequest uses the package-private send with its own callback.
 */
package com.jalvivel.club.core.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands requests to WeChat: a pay request, or a web page to open inside WeChat.
 */
public class WXPayHandler {

    private final IWXAPI api;

    public WXPayHandler(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
    }

    /**
     * 在微信中打开网页
     */
    public void openWebview(String url) {
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        send(req, null);
    }

    /**
     * Sends the request; a missing WeChat or a refused request is told to the callback, which
     * hears nothing when WeChat takes the request.
     */
    void send(BaseReq req, PayCallback callback) {
        // WeChat's presence is checked first, so sendReq is only tried when WeChat is installed.
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onCallBack(false, "请先安装微信后再使用");
            }
            return;
        }
        // A null callback, as from openWebview, makes both failures silent.
        if (!api.sendReq(req) && callback != null) {
            callback.onCallBack(false, "调起微信失败");
        }
    }

    /**
     * 调起微信失败的回调
     */
    public interface PayCallback {
        void onCallBack(boolean isSuccess, String msg);
    }
}
