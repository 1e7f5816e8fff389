/*
 * Declares the tools error code, nested under a BaseError subtype, for error reports.
 */
package com.zaltavel.component.tools;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplTools extends BaseError {
    interface Code {
        // 工具类
        int TOOLS = 90060001;
    }
}
