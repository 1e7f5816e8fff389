/*
 * Request body for fetching the remote APM config; callers fill namespace, key, format and token
 * before sending.
 */
package com.zaltavel.component.apm.report.scene;

import com.zaltavel.component.apm.common.net.APMBaseRequestBody;

public class GetAPMConfigScene extends APMBaseRequestBody {

    public String namespace, key, format, token;

    public GetAPMConfigScene() {
        super("route0009/hippo", "namespace", "getValueByKey");
    }
}
