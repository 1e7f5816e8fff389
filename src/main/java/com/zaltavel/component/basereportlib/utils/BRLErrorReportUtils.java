package com.zaltavel.component.basereportlib.utils;

import com.zaltavel.component.basereportlib.BRLErrorListener;
import com.zaltavel.component.basereportlib.BaseReportLibrary;

/**
 * Hands an error inside the library, with its code, to the app's BRLErrorListener, and logs it.
 */
public class BRLErrorReportUtils {

    private BRLErrorReportUtils() {
    }

    public static void uploadException(int code, Throwable throwable) {
        BRLLogUtils.logE("error " + code + ": " + throwable);
        BRLErrorListener listener = BaseReportLibrary.getErrorListener();
        if (listener != null) {
            listener.onError(code, throwable);
        }
    }
}
