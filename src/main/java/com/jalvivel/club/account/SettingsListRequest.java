/*
 * Request that only passes three fixed strings to LekaRequest.
 */
package com.jalvivel.club.account;

import com.jalvivel.club.clipboard.LekaRequest;

public class SettingsListRequest extends LekaRequest {
    public SettingsListRequest() {
        super("route0010/leka", "settings", "list");
    }
}
