package com.jalvivel.club.core.pay;

/**
 * 支付类型
 */
public class PayType {
    /**
     * The local broadcast action on which wxapi/WXPayEntryActivity relays WeChat's pay result to
     * {@link WXPayRequest}.
     */
    public static String sIntentAction = "com.jalvivel.club.action.WX_PAY_RESULT";
}
