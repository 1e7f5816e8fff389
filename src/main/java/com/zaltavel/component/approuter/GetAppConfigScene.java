/*
 * Request body for getAppConfigInfo, whose response GetAppConfigResolver parses and binds.
 */
package com.zaltavel.component.approuter;

import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class GetAppConfigScene extends BaseRequestBody {

    public GetAppConfigScene() {
        super("route0001", "app", "getAppConfigInfo");
    }

}
