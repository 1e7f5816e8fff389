/*
 * Builds a LekaRequest for the report_token action of the push module on route0010/leka, holding a
 * token and its type.
 */
package com.jalvivel.club.core.push.comm;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Reports this device's token of one push channel (tokenType); "-1" clears it.
 */
public class DoPushTokenScene extends LekaRequest {
    public String pushToken;
    public String tokenType;

    public DoPushTokenScene() {
        super("route0010/leka", "push", "report_token");
    }
}
