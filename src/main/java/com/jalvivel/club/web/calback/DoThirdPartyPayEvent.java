/*
 * Hands a payment request from the web page to the PayManager instance when it is supported and
 * its provider matches the request's payProvider, ignoring case. The whole request JSON goes to
 * PayManager.pay, and both its success and failure results are passed unchanged to the page
 * function named by callBackName. When no matching provider is available, the page instead gets a
 * PayResult with code -104 and a "payment method unavailable" message.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.module.pay.PayCallback;
import com.module.pay.PayManager;
import com.module.pay.PayResult;

import org.json.JSONObject;

/**
 * 局部接入第三方支付
 */
public final class DoThirdPartyPayEvent extends AbstractSDKJsEvent {

    /**
     * Set before pay is called because the payment callbacks read it when they fire.
     */
    private String callBackName;

    public DoThirdPartyPayEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1009);
    }

    private void invokeCallback(@NonNull String callbackString) {
        callJs(callBackName, callbackString);
    }

    @Override
    protected void doEvent() {
        try {
            JSONObject json = new JSONObject(mJsonString);
            callBackName = json.optString("callBackName");
            String provider = json.optString("payProvider");
            PayManager payManager = PayManager.getInstance();
            if (payManager.isSupported()) {
                if (payManager.getProvider().equalsIgnoreCase(provider)) {
                    // The request is passed as the raw JSON string, so every key of the sample,
                    // not only payProvider, is handed to the payment module.
                    payManager.pay(mActivity, mJsonString, new PayCallback() {
                        @Override
                        public void onFailure(int resultCode, @NonNull String result) {
                            invokeCallback(result);
                        }

                        @Override
                        public void onSuccess(@NonNull String result) {
                            invokeCallback(result);
                        }
                    });
                    // Returning here keeps the unavailable reply from being sent while a payment
                    // is under way.
                    return;
                }
            }
            //无法提供支付时通知H5
            String code = String.valueOf(-104);
            PayResult payResult = new PayResult();
            payResult.code = code;
            payResult.errorCode = code;
            payResult.message = "支付方式不可用";
            payResult.provider = provider;
            invokeCallback(payResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
            DebugDialog.getInstance().show(DoThirdPartyPayEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }
    }

    /**
     * Sample request; payProvider is compared with PayManager's provider, and callBackName names
     * the reply function.
     */
    public static final String PARAMS = "{\"payProvider\":\"oppo\"," +
            "\"orderId\":\"999\"," +
            "\"amount\":1," +
            "\"attachInfo\":\"attachInfo\"," +
            "\"productName\":\"productName\"," +
            "\"productDesc\":\"productDesc\"," +
            "\"useLastPayChannel\":false," +
            "\"serverCallbackUrl\":\"serverCallbackUrl\"," +
            "\"callBackName\":\"fqlcustomCallBack\"," +
            "\"payChannel\":1}";
}
