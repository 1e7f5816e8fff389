/*
 * Integer error codes for the verification flow. WebCodesManager uses NO_PROVIDER, NULL and
 * SUPPLIER, and providers may pass any code through onFail.
 */
package com.zaltavel.component.webcodes;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface WebCodesEC extends BaseError {

    interface Code {
        int SDK = 90140000;
        int NULL = 90140001;
        int SUPPLIER = 90140002;
        int NO_PERMISSION = 90140003;
        int UPLOAD_FILE_IO = 90140004;
        int JSON_ERROR = 90140005;
        int UPLOAD_INTERFACE_NULL = 90140006;
        int NO_PROVIDER = 90140007;
    }

}
