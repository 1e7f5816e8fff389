package com.jalvivel.club.core.pay;

/**
 * 支付结果回调
 */
public interface PayResultListener {

    /**
     * @param code WeChat's result code: 0 paid, -2 cancelled, others failed
     * @param msg  WeChat's message, may be null
     */
    void onPayResult(int code, String msg);
}
