/*
 * Result codes passed to onShareFinished are 0 for success, 1 for failure and 2 for cancellation
 * of the share flow.
 */
package com.zaltavel.component.baseinterface.share;

public interface ShareResultListener {
    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_FAIL = 1;
    public static final int SHARE_CANCEL = 2;

    /**
     * 分享结果监听
     * @param shareResult 分享流程 成功/失败/取消
     */
    void onShareFinished(int shareResult);
}
