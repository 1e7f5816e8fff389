/*
 * Declares the error code under which DnsManager reports DNS exceptions.
 */
package com.zaltavel.component.dns;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplDns extends BaseError {

    interface Code {
        int DNS = 90120000;
    }

}
