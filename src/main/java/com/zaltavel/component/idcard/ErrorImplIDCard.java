/*
 * Defines the ID card component's numeric error codes under BaseError, running from DEFAULT at
 * 90110000 to 90110008, one code per failure kind.
 */
package com.zaltavel.component.idcard;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplIDCard extends BaseError{


    interface Code {
        /**
         * IDCardOCRManager reports every uploaded exception and message under this code.
         */
        int DEFAULT = 90110000;

        int CAMERA_NO_PERMISSION = 90110001;//相机无权限

        int CAMERA_OPEN_FAIL = 90110002;//相机打开失败

        int IMG_ENCODE_FAIL = 90110003;//图片Base64编码失败

        int SDK_AUTH_FAIL = 90110004;//sdk授权失败

        int SDK_INIT_FAIL = 90110005;//sdk初始化失败

        int SERVER_IDENTIFY_FAIL = 90110006;//前端识别信息传递识别到后端，但后端接口识别失败

        int IMG_CUT_FAIL = 90110007; // c++:图片切割失败

        int SDK_DECODE_FAIL = 90110008;//sdk内部二维码识别失败
    }
}
