package com.jalvivel.club.ui.test;

import com.module.pay.PayCallback;

class PayResultCallback implements PayCallback {
    final PayTestClickListener listener;

    PayResultCallback(PayTestClickListener listener) {
        this.listener = listener;
    }
}
