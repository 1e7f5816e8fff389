/*
 * Receives an upload's outcome: a path list on success, else the exception.
 */
package com.zaltavel.component.apm.log;

import java.util.ArrayList;

public interface UploadResultListener {
    void onSuccess(ArrayList<String> pathList);

    void onFailed(Exception e);
}
