/*
 * Holds the shared keys and codes for launching the ID card scan screen and reading its result.
 * RESULT_CODE reuses the ErrorImplIDCard values so an activity result code can be read directly as
 * an error code. PARAMS names the Intent extras, and VALUE holds fixed login values.
 */
package com.zaltavel.component.idcard;

import android.app.Activity;

public interface IDCardOCRConst {

    interface RESULT_CODE{
        /**
         * This is Activity.RESULT_OK, which is -1, so it cannot clash with the positive 9011xxxx
         * failure codes.
         */
        int RESULT_OK = Activity.RESULT_OK;
        //sdk错误码需转换成lx统一错误码
        //ActivityResult返回用户点击返回授权等
        int CAMERA_NO_PERMISSION = ErrorImplIDCard.Code.CAMERA_NO_PERMISSION;//相机无权限
        int CAMERA_OPEN_FAIL = ErrorImplIDCard.Code.CAMERA_OPEN_FAIL;//相机打开失败
        int IMG_ENCODE_FAIL = ErrorImplIDCard.Code.IMG_ENCODE_FAIL;//图片Base64编码失败
        int SDK_AUTH_FAIL = ErrorImplIDCard.Code.SDK_AUTH_FAIL;//sdk授权失败
        int SDK_INIT_FAIL = ErrorImplIDCard.Code.SDK_INIT_FAIL;//sdk初始化失败
        int SERVER_IDENTIFY_FAIL = ErrorImplIDCard.Code.SERVER_IDENTIFY_FAIL;//前端识别信息传递识别到后端，但后端接口识别失败
        int IMG_CUT_FAIL = ErrorImplIDCard.Code.IMG_CUT_FAIL; // c++:图片切割失败
        int SDK_DECODE_FAIL = ErrorImplIDCard.Code.SDK_DECODE_FAIL;//取消或者解码异常
    }

    interface PARAMS{
        /**
         * IDCardOCRManager writes these keys as Intent extras, and ID_CARD_MSG is the key
         * getIDCardMsg reads the result from.
         */
        String OCR_SCENE_INT = "ocr_scene_int";
        String BIZ_TYPE = "biz_type";
        String SOURCE_ID = "source_id";
        String ID_CARD_MSG = "id_card_msg";
        String ORDER_ID = "order_id";//订单id
        String EXT_PARAMS_STR = "ext_params_str";//字典类型转字符串，传入数据
        String SCREEN_VERTICAL = "screen_vertical";//竖屏
        String NEED_JS_IMG = "need_js_img";//需要js返回的图片拍照
    }

    /**
     * ocrScene
     * ----------------------------------------------
     * 00：通用OCR取证插入订单为02征信登录
     * 01：特定业务采集，强要求自己拍照，数据打活体比对分（插入订单类型与scene一致），前端需要用户's拍摄数据
     * 02：买房分期，数据校验免登录活体，申请单类型02，scene需要上传产品id source_id 必填
     * 03：电商平台取证业务，插入订单为00征信登录，source_id 必填
     * 04: 需要基于02的登录建立之后，再次走征信同步也需要人脸识别和活体，因此涉及征信数据同步操作的普通草稿箱，订单插入类型为02
     * 10 以上：不插入订单，身份证ocr填zb02+，存影像和ocr数据，人脸
     * 11: 不插入订单,身份证ocr为zb02 直接走优图
     */

    interface VALUE{

        /**
         * LOGIN_ORC_BIZ_TYPE, LOGIN_ORC_SOURCE_ID and LOGIN_ORC_SCENE fit the bizType, sourceId
         * and ocrScene arguments of IDCardOCRManager.start and startBySceneBiz.
         */
        String LOGIN_ORC_BIZ_TYPE = "02";

        String LOGIN_ORC_SOURCE_ID = "Basic";

        int LOGIN_ORC_SCENE = 2;

    }
}
