/*
 * Request body for the OCR call that uploads the front and back ID card images along with an order
 * id and the scene, business type and source id classification.
 */
package com.zaltavel.component.idcard;

import com.google.gson.JsonObject;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class UploadIDCardBean extends BaseRequestBody {

    public String imageFront;
    public String imageBack;
    public  String orderId;
    public String ocrScene;//  识别证件的scene：0：通用OCR取证，01：身份证税务平台，02：身份证银行卡ocr，详见接口文档
    public String bizType;//业务分类：详见接口文档 二级分类规则
    public String sourceId;//业务子类：详见接口文档 二级分类规则
    public JsonObject ext_params;

    public UploadIDCardBean(String imageFront, String imageBack, String orderId, String ocrScene, String bizType, String sourceId) {
        // The other and getOcrInfo values select the request. setComponentId below then sets the
        // data component id that is sent with it.
        super("other", "getOcrInfo");

        this.imageFront = imageFront;
        this.imageBack = imageBack;
        this.orderId = orderId;
        this.ocrScene = ocrScene;
        this.bizType = bizType;
        this.sourceId = sourceId;

        // This must run in the constructor so that every instance carries this component id
        // without the caller setting it.
        setComponentId("com.zaltavel.component.data");
    }

}
