/*
 * Returns the upload's request ID, or an error code and message.
 */
package com.zaltavel.component.facemanager.listener;

/**
 * 文件上传结果处理监听器
 *
 */

public interface UploadResultListener {
    void onSuccess(String requestId);

    void onFailed(int code, String msg);
}
