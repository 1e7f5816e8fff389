/*
 * Request body for fetching the report configuration, sent as service "other", method
 * "uploadDataProtocol", tagged with the data component id.
 */
package com.zaltavel.component.report.http;

import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class ReportConfigScene extends BaseRequestBody {

    public ReportConfigScene() {
        super("other", "uploadDataProtocol");
        this.setComponentId("com.zaltavel.component.data");
    }


}
