/*
 * Launches a WeChat payment for the web page. doEvent moves to the main thread, reads
 * callBackName, builds a WXPayRequest from the seven payment keys, and calls pay with two
 * listeners: PayResultListener carries the final result and PayCallback reports whether the launch
 * worked. Each reply goes through returnResult, which also unregisters the request's receiver, as
 * does destroying the activity. The request object is kept in a field so both of those paths can
 * reach it.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.core.pay.PayResultListener;
import com.jalvivel.club.core.pay.WXPayHandler;
import com.jalvivel.club.core.pay.WXPayRequest;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */

public class DoWxPayEvent extends AbstractSDKJsEvent {

    public DoWxPayEvent(@NonNull AbsJsController jsController) {
        super(jsController, 12);
    }

    private String callBackName = "";
    /**
     * Built anew on each event and null until the first build, which the unregister calls check
     * for.
     */
    private WXPayRequest utils;

    @Override
    public void doEvent() {
        // Parsing and the payment launch run on the main thread; a parse failure is uploaded and
        // shown in the debug dialog, and the page gets no reply.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(mJsonString);
                    callBackName = json.optString("callBackName");
                    newRequestMethod(json);
                } catch (Exception e) {
                    FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
                    DebugDialog.getInstance().show(DoWxPayEvent.this.getClass().getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
                }
            }
        });
    }

    private void newRequestMethod(JSONObject json) {
        WXPayRequest.Builder builder = new WXPayRequest.Builder();
        // Keys are read with optString, so a missing key becomes an empty string rather than an
        // error; "package" feeds setPackageValue.
        builder.setAppId(json.optString("appid"));
        builder.setPartnerId(json.optString("partnerid"));
        builder.setPrepayId(json.optString("prepayid"));
        builder.setPackageValue(json.optString("package"));
        builder.setNonceStr(json.optString("noncestr"));
        builder.setTimeStamp(json.optString("timestamp"));
        builder.setSign(json.optString("sign"));
        utils = builder.build();
        // onPayResult passes the payment's code and message straight to returnResult.
        utils.pay(mActivity, new PayResultListener() {
            @Override
            public void onPayResult(int code, String msg) {
                returnResult(code, msg);
            }
        }, new WXPayHandler.PayCallback() {
            @Override
            public void onCallBack(boolean isSuccess, String msg) {
                // A launched payment replies later through onPayResult; only a launch failure
                // toasts, uploads and replies -1 here.
                if (isSuccess) {
                    return;
                }
                DoWxPayEvent.this.toastShort(msg);
                FQLWebViewManager.uploadErrorMsg(90003300, msg, 0);
                returnResult(-1, msg);
                // getClass() here is called on the anonymous callback, so the debug title is that
                // class's name rather than DoWxPayEvent.
                DebugDialog.getInstance().show(getClass().getSimpleName(), msg);
            }
        });
        // Registered only after pay is called, so the receiver is also unregistered if the page
        // closes before any result arrives.
        addLifeCycleListener(new OnActivityLifeCycle() {
            @Override
            public void onActivityDestroy() {
                super.onActivityDestroy();
                if (utils != null) {
                    utils.unregisterReceiver();
                }
            }
        });
    }

    /**
     * Replies with retcode as text, e.g. "-1" for a failed launch, plus retmsg; the receiver is
     * unregistered after every reply, even when building the JSON failed.
     */
    private void returnResult(int code, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("retcode", code + "");
            json.put("retmsg", msg);
            callJs(callBackName, json.toString());
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(DoWxPayEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }
        if (utils != null) {
            utils.unregisterReceiver();
        }
    }

    /**
     * Sample request listing every key newRequestMethod reads, plus callBackName.
     */
    public static final String PARAMS = "{\"appid\":\"appid\"," +
            "\"package\":\"package\"," +
            "\"prepayid\":\"prepayid\"," +
            "\"partnerid\":\"partnerid\"," +
            "\"noncestr\":\"noncestr\"," +
            "\"sign\":\"sign\"," +
            "\"timestamp\":\"timestamp\"," +
            "\"callBackName\":\"fqlcustomCallBack\"}";
}
