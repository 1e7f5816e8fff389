/*
 * Error codes for the JS-API module, grouped under the shared error-reporting interface. The
 * underscores are Java digit separators, so the base is the int 90150000, and each specific code
 * adds a running suffix, from 9015_00_01 for a JSON exception up to 9015_00_10.
 */
package com.zaltavel.component.jsapi;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

/**
 * 埋点
 */
public interface ErrorImplJsApi extends BaseError {
    interface Code {
        int ERROR_CODE_JS_API = 9015_00_00;//错误码基数
        int ERROR_CODE_JS_API_JSON_EXCEPTION = 9015_00_01;
        int ERROR_CODE_JS_API_BUSINESS_PRODUCT_DETAIL = 9015_00_02;
        int ERROR_CODE_JS_API_ERROR_CODE_COMMON_VIEW = 9015_00_03;
        int ERROR_CODE_JS_API_ERROR_CODE_COMMON_USS = 9015_00_04;
        int ERROR_CODE_JS_API_NO_CAMERA_PERMISSION = 9015_00_05;
        int ERROR_CODE_JS_API_CAMERA_OPEN_FAIL = 9015_00_06;
        int ERROR_CODE_JS_API_IMG_ENCODE_FAIL = 9015_00_07;
        int ERROR_CODE_JS_API_SDK_AUTH_FAIL = 9015_00_08;
        int ERROR_CODE_JS_API_SDK_INIT_FAIL = 9015_00_09;
        int ERROR_CODE_JS_API_SERVER_IDENTIFY_FAIL = 9015_00_10;
    }
}
