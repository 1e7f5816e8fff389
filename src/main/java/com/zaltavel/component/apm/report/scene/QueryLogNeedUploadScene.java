/*
 * Request body for the log-upload list query, preset to the app_log_upload_list key in properties
 * format; the caller supplies namespace and token.
 */
package com.zaltavel.component.apm.report.scene;

import com.zaltavel.component.apm.common.net.APMBaseRequestBody;

public class QueryLogNeedUploadScene extends APMBaseRequestBody {
    public String namespace,  format, key, token;

    public QueryLogNeedUploadScene() {
        super("route0009/hippo", "namespace", "getValueByKey");

        format = "properties";
        key = "app_log_upload_list";
    }
}
