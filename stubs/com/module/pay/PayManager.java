package com.module.pay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the vendor pay SDK's PayManager (the SDK is not served; see README "Stand-ins").
 * Billing is not rebuilt: there is no pay provider, so nothing is supported or available, and a
 * payment always answers unpaid through {@link PayCallback#onFailure}.
 */
public class PayManager {

    /** The answer to every payment: no provider took the order. */
    public static final int CODE_UNPAID = -104;

    private static final PayManager INSTANCE = new PayManager();

    private PayConfig config;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PayConfig config) {
        this.config = config;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean hasAvailableProvider() {
        return false;
    }

    /** No provider: empty. */
    public String getProvider() {
        return "";
    }

    public String getProviderName() {
        return "";
    }

    public void pay(Activity activity, String order, PayCallback callback) {
        answerUnpaid("unpaid", callback);
    }

    public void cancelPay(Activity activity, PayCallback callback) {
        answerUnpaid("cancelled", callback);
    }

    private void answerUnpaid(String message, PayCallback callback) {
        if (callback == null) {
            return;
        }
        PayResult result = new PayResult();
        result.code = String.valueOf(CODE_UNPAID);
        result.errorCode = result.code;
        result.message = message;
        result.provider = getProvider();
        callback.onFailure(CODE_UNPAID, result.toString());
    }
}
