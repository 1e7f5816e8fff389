package com.zaltavel.component.antifraud.sms;

import android.net.Uri;

/**
 * 短信的uri
 */
public class SmsUriType {

    /**
     * 所有的短信(system + icc)
     */
    public static final Uri SMS_URI_ALL     = Uri.parse("content://sms/");

    /**
     * 接收到的短信
     */
    public static final Uri SMS_URI_INBOX   = Uri.parse("content://sms/inbox");

    /**
     * 已发送的短信
     */
    public static final Uri SMS_URI_SEND    = Uri.parse("content://sms/sent");

    /**
     * 草稿短信
     */
    public static final Uri SMS_URI_DRAFT   = Uri.parse("content://sms/draft");

}
