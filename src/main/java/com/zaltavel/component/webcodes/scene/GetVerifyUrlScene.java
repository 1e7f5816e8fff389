/*
 * Request body for the verify-URL call. WebCodesManager overwrites app_id, user_id and timestamp,
 * while client_type stays "app".
 */
package com.zaltavel.component.webcodes.scene;

import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class GetVerifyUrlScene extends BaseRequestBody {

    public String app_id = "YOUR_APP_ID";
    public long timestamp;
    public String user_id = "";
    public String client_type = "app";

    public GetVerifyUrlScene() {
        super("route0009", "captcha", "register");
    }

}
