/*
 * Holds the numeric error code for device fingerprint failures, as an extension of BaseError.
 */
package com.zaltavel.component.antifraud.finger;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

/**
 * Describe: 反欺诈错误码
 */

public interface ErrorImplFinger extends BaseError {

    interface Code {
        /**
         * 设备指纹错误
         */
        int FINGER = 90080001;
    }
}
