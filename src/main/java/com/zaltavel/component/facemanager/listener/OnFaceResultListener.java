package com.zaltavel.component.facemanager.listener;

/**
 * 刷脸结果
 *
 */

public interface OnFaceResultListener {

    /**
     * 刷脸成功
     *
     * @param mode  刷脸模式
     * @param bizId 服务端返回的结果
     */
    void onSuccess(String mode, String bizId);

    /**
     * 刷脸失败
     *
     * @param mode      刷脸模式
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onFail(String mode, int errorCode, String msg);

    /**
     * @param mode 引擎类型
     *             比如优图  "youtu"
     *             face++   "face"
     *             准备开始刷脸
     */
    void onStart(String mode);
}
