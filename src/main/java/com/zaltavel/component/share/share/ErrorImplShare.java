/*
 * Error type and code constants for the share component, added to the base error interface.
 */
package com.zaltavel.component.share.share;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplShare extends BaseError {

    interface Type {
        int SHARE = 16;
    }

    interface Code {
        /**
         * 分享异常
         */
        int ERROR_CODE_SHARE_FAIL_EXCEPTION = 90160000;
    }
}
