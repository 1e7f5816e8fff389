/*
 * Request body for fetching the face recognition mode, sent with three fixed constructor values
 * plus a scene, a list of supported verify types and optional extra parameters.
 */
package com.zaltavel.component.facemanager.scene;

import com.google.gson.JsonObject;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

import java.util.List;

public class GetFaceRecognizeModeScene extends BaseRequestBody {
    public String scene = "";
    public List<String> support_list_veirfy_type;//虾+业务方控制优图方式-优图是否通过虾+去走
    public JsonObject ext_params;

    public GetFaceRecognizeModeScene() {
        super("route0004", "xin_face", "verifyType");
    }

}
