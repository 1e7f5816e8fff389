/*
 * Declares the error code under which EventReport reports event failures.
 */
package com.zaltavel.component.event;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplEvent extends BaseError {
    interface Code {
        int EVENT = 90090000;
    }
}
