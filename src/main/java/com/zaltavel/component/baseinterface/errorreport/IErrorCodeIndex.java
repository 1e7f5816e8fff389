/*
 * Empty marker interface declaring no methods or constants.
 */
package com.zaltavel.component.baseinterface.errorreport;

public interface IErrorCodeIndex {
}
