/*
 * Integer codes the page script passes as dataType to lxWebErrorLog.
 */
package com.zaltavel.component.apm.monitor.h5;

/**
 * H5下ajax与js异常维度
 */

public interface H5ErrorDataType {
    int AJAX_ERROR = 1;
    int JS_ERROR = 2;
}
