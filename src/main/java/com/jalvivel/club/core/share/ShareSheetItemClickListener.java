/*
 * Click handler for one platform button in ShareListSender. It selects the share content whose
 * index is stored in the view's tag and shows or hides the product view by that content's scene.
 * It then shares to the platform item it was built with.
 */
package com.jalvivel.club.core.share;

import android.view.View;

/**
 * 单个分享的点击事件处理。指定的目标来自参数。
 */
class ShareSheetItemClickListener implements View.OnClickListener {

    final ShareListSender dialog;
    final SharePlatformItem target;

    ShareSheetItemClickListener(ShareListSender dialog, SharePlatformItem target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View v) {

        // The tag must hold an Integer index into shareContents; any other tag fails here.
        int index = (int) v.getTag();

        dialog.shareContent = dialog.shareContents.get(index);

        if (dialog.shareContent.scene == 1
                || dialog.shareContent.scene == 3) {
            dialog.bindProductCard();
        } else if (dialog.productView != null) {
            dialog.productView.setVisibility(View.GONE);
        }

        dialog.shareToPlatform(target);
    }
}
