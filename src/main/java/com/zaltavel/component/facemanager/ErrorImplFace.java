/*
 * Integer error codes for the face recognition component, all in the 901400xx range, which
 * FaceRecognizeManager sends to listeners together with a message.
 */
package com.zaltavel.component.facemanager;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

/**
 * 人脸识别子组件错误码
 *
 */

public interface ErrorImplFace extends BaseError {
    interface Code {
        // 人脸识别SDK错误
        int SDK = 90140000;
        // 参数为空
        int NULL = 90140001;
        // 未注册刷脸组件
        int NO_PROVIDER = 90140002;
        // 没有摄像头或者存储权限
        int NO_PERMISSION = 90140003;
        // 取出文件IO错误
        int UPLOAD_FILE_IO = 90140004;
        // 解析json错误
        int JSON_ERROR = 90140005;
        // 上传接口未实现
        int UPLOAD_INTERFACE_NULL = 90140006;
    }
}
