/*
 * Declares two integer error codes for the web view module under BaseError.
 */
package com.zaltavel.component.webview;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplWeb extends BaseError {
    interface Code {
        int WEBVIEW = 90040001;
        int NO_HTTP_HEAD = 90040002;
    }
}
