/*
 * Adapts the int-based ShareResultListener to a ShareResult-based callback: the int result is
 * wrapped in a ShareResult and passed to the abstract overload.
 */
package com.jalvivel.club.core.share;

import com.zaltavel.component.baseinterface.share.ShareResultListener;

public abstract class ShareResultCallback implements ShareResultListener {

    @Override
    public void onShareFinished(int result) {
        onShareFinished(new ShareResult(result));
    }

    /**
     * 分享结果回调函数
     */
    public abstract void onShareFinished(ShareResult result);
}
