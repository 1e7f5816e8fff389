/*
 * Reports the test payment result as a short toast through the listener's activity. Success shows
 * the result text, and failure shows the code and text joined by a space.
 */
package com.jalvivel.club.ui.test;

import androidx.annotation.NonNull;

import com.module.pay.PayCallback;

/**
 * Shows the test payment's outcome on the test screen.
 */
class PayResultCallback implements PayCallback {
    final PayTestClickListener listener;

    PayResultCallback(PayTestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NonNull String result) {
        listener.activity.toastShort(result);
    }

    @Override
    public void onFailure(int resultCode, @NonNull String result) {
        // For example, code 3 with text "cancel" shows "3 cancel".
        listener.activity.toastShort(resultCode + " " + result);
    }
}
