/*
 * Builds a request for the app's general configuration, carrying only a fixed platform value
 * beyond what LekaRequest sends.
 */
package com.jalvivel.club.d.appconfig;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 获取App配置信息的请求
 */
public class AppConfigInfoRequest extends LekaRequest {
    public String platform = "leka";

    public AppConfigInfoRequest() {
        super("route0001", "app", "getAppConfigInfo");
    }
}
