package com.jalvivel.club.core.pay.wechat;

/**
 * 拉起微信小程序结果
 */
public class WXLaunchResult {
    /**
     * 结果 code， 0:成功，其他失败
     */
    public int code;
    /**
     * 描述信息
     */
    public String message;
}
