/*
 * Request that passes three fixed strings to LekaRequest and carries a device field set to
 * "android".
 */
package com.jalvivel.club.model.applauncher.bean;

import com.jalvivel.club.clipboard.LekaRequest;

public class AppStartUpRequest extends LekaRequest {
    public String device = "android";

    public AppStartUpRequest() {
        super("route0010/leka", "cgi", "app_start_up");
    }
}
