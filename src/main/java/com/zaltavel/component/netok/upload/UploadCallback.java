/*
 * Base for upload listeners: subclasses must handle success with the parsed UploadResult subtype
 * and failure with a NetworkException. isProgressEnable returns false, and onStart and onProgress
 * do nothing, unless overridden.
 */
package com.zaltavel.component.netok.upload;

import com.zaltavel.component.baseinterface.net.NetworkException;

public abstract class UploadCallback<T extends UploadResult> implements UploadProgressListener{

    //是否允许回调进度
    public boolean isProgressEnable() {
        return false;
    }

    //上传开始
    public void onStart(){

    }

    //上传进度
    @Override
    public void onProgress(long progress, long max) {

    }

    //上传成功
    public abstract void onSuccess(T data);

    //上传失败
    public abstract void onFailed(NetworkException exception);
}
