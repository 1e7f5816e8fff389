/*
 * Passes an error reported by the web page to ErrorReport.report, turning each field into a
 * string; any throwable is handed to uploadException.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.monitor.error.ErrorReport;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.web.WebJsController;

import org.json.JSONObject;

/**
 * 常规错误上报
 */
public class ErrorReportEvent extends AbstractSDKJsEvent {

    public ErrorReportEvent(@NonNull AbsJsController jsController) {
        super(jsController, 108);
    }

    public static final String PARAMS = "{\"business_id\":1001,\"error_type\":1,\"error_code\":123,\"error_desc\":\"错误内容\"}";
    @Override
    public void doEvent() {
        try {
            JSONObject json = new JSONObject(mJsonString);
            int businessId = json.optInt("business_id", 0);
            int errorType = json.optInt("error_type");
            int errorCode = json.optInt("error_code");
            String errorDesc = json.optString("error_desc");
            // An absent or zero business_id is filled by controller type: 1001 for a
            // WebJsController and 1002 for any other, so a web page omitting it reports "1001".
            if (businessId == 0) {
                businessId = mJsController instanceof WebJsController ? 1001 : 1002;
            }
            // errorDesc is "" when error_desc is absent because optString returns an empty string.
            ErrorReport.report("" + businessId, String.valueOf(errorCode), String.valueOf(errorDesc), "", String.valueOf(errorType), false);
        } catch (Throwable t) {
            uploadException(t);
        }
    }
}
