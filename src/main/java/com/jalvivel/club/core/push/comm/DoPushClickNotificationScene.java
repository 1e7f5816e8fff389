/*
 * Builds a LekaRequest for the report_click action of the push module on route0010/leka, with
 * eight public string fields for the caller to fill.
 */
package com.jalvivel.club.core.push.comm;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Reports a tap on a push notification.
 */
public class DoPushClickNotificationScene extends LekaRequest {
    public String index;
    public String msgType;
    public String tokenType;
    public String clickFlag;
    public String appToken;
    public String sendType;
    public String msgTraceId;
    public String sendTime;

    public DoPushClickNotificationScene() {
        super("route0010/leka", "push", "report_click");
    }
}
