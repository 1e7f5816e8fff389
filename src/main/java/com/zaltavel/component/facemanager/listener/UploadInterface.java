/*
 * Implemented by the host to upload captured face data by name.
 */
package com.zaltavel.component.facemanager.listener;

/**
 * 数据上传接口
 * <p>
 * 功能：用户实现上传功能
 *
 */

public interface UploadInterface {
    void upload(String fileName, UploadResultListener listener);
}
