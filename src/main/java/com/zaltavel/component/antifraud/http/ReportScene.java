/*
 * Request body for uploading one encrypted data batch. The constructor fixes the route, the action
 * names, the base URL and the component id. The fields carry the uid, SDK version, app key and
 * payload.
 */
package com.zaltavel.component.antifraud.http;

import com.zaltavel.component.antifraud.core.AntiConstants;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

/**
 * Describe: 上传
 */

public class ReportScene extends BaseRequestBody {
    public ReportScene(String uid, String data) {
        super("route1004/anti_fraud", "sdk_collect", "sdkDataReport");
        // uid and data come from the caller; ReportBridge passes an AntiInfo record's fields.
        // sdk_version and app_key are set by field initializers, which run right after the super
        // call.
        this.uid = uid;
        this.encrypt_data = data;
        setBaseUrl(AntiConstants.BASE_URL);
        setComponentId("com.zaltavel.component.data");
    }

    public String uid;

    public String sdk_version = AntiSDK.getVersion();

    public String app_key = AntiSDK.getAppKey();

    /**
     * 数据内容
     */
    public String encrypt_data;
}
