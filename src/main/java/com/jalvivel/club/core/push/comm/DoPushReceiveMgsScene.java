/*
 * Builds a LekaRequest for the report_receive action of the push module on route0010/leka, with
 * three string fields.
 */
package com.jalvivel.club.core.push.comm;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Reports that a push message arrived: its send token, the channel and this device's token.
 */
public class DoPushReceiveMgsScene extends LekaRequest {
    public String pushToken;
    public String tokenType;
    public String pushTarget;

    public DoPushReceiveMgsScene() {
        super("route0010/leka", "push", "report_receive");
    }
}
