package com.zaltavel.component.facemanager.scene;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

/**
 * Request body for faceRecognitionVerify. Every string field defaults to "" except
 * face_data_upload_mode, which stays null unless set.
 */
@SuppressLint("Java  Def")
public class LivingResultUploadScene extends BaseRequestBody {
    public String request_time = "";//从虾-预获取核身方式带回
    public String verify_type = "";//从虾-预获取核身方式带回
    public String scene = "";//虾+请求类业务后端和前端保持一致-该字段会上传鉴黄平台帮助他们分类处理
    public String order_id = "";//业务方定义的订单id
    public String face_liveness_type = "";//从虾取要校验的face_liveness_type，按传入的face_liveness_type校检确认是否存在校验方式篡改
    public String face_biz_token = "";//从虾取要校验的face_biz_token，按传入的face_biz_token校检确认是否存在校验方式篡改
    public String meglive_data = "";//旷视返回
    public String comparison_type = "";//从虾取要校验的comparison_type，按传入的comparison_type校检确认是否存在校验方式篡改
    public String identity_str = "";//比对人脸之间的图片id
    public String nonce_str = "";//优图身份验证回传（腾讯优图必填）//如果走优图，UI接口可以填空字符串 旧版本接口可以接收nonce_str 或者order_no
    public String order_no = "";//优图身份验证
    public String enAES_key = "";//加密秘钥key
    public String face_data_upload_mode;
    public JsonObject ext_params;
    /**
     * Defaults to 0, which the code list maps to an OCR retake. Other callers must set it
     * explicitly.
     */
    public int invoker;//调用来源：0=OCR重拍，1=风控认证，2=支付前强校验 3=首帧，4=额度提升 5.大图权重二次校验  6=核验
    /**
     * ext_params说明：
     * ExcludeViolateCheck 字段排除鉴黄 key value  true or false 例如ext_params["ExcludeViolateCheck"] = "true" 传入后鉴黄校验会排除
     * ExcludePolitiCheck 字段排除鉴政 key value true or false 例如ext_params["ExcludePolitiCheck"]="false" 传入后鉴政校验会排除
     * source_id 字段作为第三方数据采集或者集团其他子域采集图片的标记 source_id不为空，可以根据该字段做后端数据清洗逻辑，例如命名该source_id或者多加一份图片到采集子域
     * 风险防控业务校验 risk_constrol_check 二次认证时，使用该参数传个什么值，就是会记录在审计日志中，增加了子场景，主要是使用该字段作为循环校验的根据，没有传入时，子场景默认未 risk_constrol_check_default
     */

    public LivingResultUploadScene() {
        super("other", "faceRecognitionVerify");
    }


}
