/*
 * Wraps a PayReq filled by the Builder. pay() replaces any earlier result receiver with a new one
 * bound to the listener, then sends the request through a fresh WXPayHandler. The receiver is the
 * state shared between pay() and unregisterReceiver(), and the listener is reached through it when
 * the relayed broadcast arrives.
 */
package com.jalvivel.club.core.pay;

import android.app.Activity;
import android.content.Intent;

import com.jalvivel.club.core.pay.other.AbsResultBroadcastReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付: sends the pay request to WeChat and hears the result that wxapi/WXPayEntryActivity
 * relays on {@link PayType#sIntentAction}.
 */
public class WXPayRequest {

    private final PayReq req;
    private PayResultReceiver receiver;

    private WXPayRequest(PayReq req) {
        this.req = req;
    }

    /**
     * The listener hears WeChat's result once; the callback hears a failure to reach WeChat.
     */
    public void pay(Activity activity, PayResultListener listener, WXPayHandler.PayCallback callback) {
        // Dropping the previous receiver first keeps an earlier pay's listener from hearing this
        // result.
        unregisterReceiver();
        receiver = new PayResultReceiver(listener);
        new WXPayHandler(activity).send(req, callback);
    }

    /**
     * Safe to call repeatedly; after it no result reaches the listener.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    static final class PayResultReceiver extends AbsResultBroadcastReceiver<PayResultListener> {

        PayResultReceiver(PayResultListener listener) {
            super(PayType.sIntentAction, listener);
        }

        @Override
        public void handleResult(Intent intent) {
            // The listener is read into a local before unregister(), so the call below still has
            // it whatever unregister() does to the receiver.
            PayResultListener listener = result;
            unregister();
            if (listener != null) {
                // A missing code extra reads as -1, which falls among the failed codes rather than
                // 0 or -2.
                listener.onPayResult(intent.getIntExtra("wx_pay_result_code", -1),
                        intent.getStringExtra("wx_pay_result_str"));
            }
        }
    }

    public static class Builder {
        private final PayReq req = new PayReq();

        public Builder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        /**
         * The request keeps this Builder's PayReq itself, so setters called after build() still
         * change it.
         */
        public WXPayRequest build() {
            return new WXPayRequest(req);
        }
    }
}
