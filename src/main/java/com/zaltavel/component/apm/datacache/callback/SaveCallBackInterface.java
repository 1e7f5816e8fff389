/*
 * Callback that receives a SaveResult code and the record after a single direct insert.
 */
package com.zaltavel.component.apm.datacache.callback;

import com.zaltavel.component.apm.datacache.model.DataReport;

public interface SaveCallBackInterface {
    void callBack(int result, DataReport data);
}
