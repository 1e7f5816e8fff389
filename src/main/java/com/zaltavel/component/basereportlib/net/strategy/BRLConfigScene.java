/*
 * Request body that asks for the report strategy, sent to the same collection endpoint as report
 * uploads with getStrategy as its third argument.
 */
package com.zaltavel.component.basereportlib.net.strategy;

import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseRequestBody;

/**
 * desc: 请求配置
 */

public class BRLConfigScene extends BRLBaseRequestBody {

    /**
     * Copied from BaseReportLibrary's static fields when the object is built, so later changes to
     * them do not affect an existing scene.
     */
    private String nameSpace = BaseReportLibrary.sNameSpace;
    private String key = BaseReportLibrary.sHippoKey;

    public BRLConfigScene() {
        super("route0031", "dataCollect", "getStrategy");
        setComponentId("com.zaltavel.component.data");
    }

    @Override
    public String getBaseUrl() {
        return "https://dc.collect.example/";
    }

}
