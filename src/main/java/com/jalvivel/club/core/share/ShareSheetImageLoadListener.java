/*
 * Sizes the ShareListSender product view once its picture has loaded. The loading logo is hidden
 * and the picture's aspect ratio is taken. The view and image are then resized to fit above the
 * platform scroll bar and within 79% of the content width before the drawable is set. A failed
 * load changes nothing and leaves the loading logo visible.
 */
package com.jalvivel.club.core.share;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.RoundImageView;
import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.tools.ScreenUtil;

/**
 * 图像加载完成的回调。
 */
class ShareSheetImageLoadListener implements IImageLoad.LoadListener {

    final ShareListSender dialog;
    final ImageView loadingView;
    final RoundImageView imageView;

    ShareSheetImageLoadListener(ShareListSender dialog, ImageView loadingView, RoundImageView imageView) {
        this.dialog = dialog;
        this.loadingView = loadingView;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        loadingView.setVisibility(View.GONE);

        // Height over width; it stays 1 when the drawable has no positive intrinsic size, so the
        // division never uses zero.
        float ratio = 1.0F;
        if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
            ratio = resource.getIntrinsicHeight() * 1.0F / resource.getIntrinsicWidth();
        }

        // 调整大小，保持纵横比。
        // 高度受底部分享栏、头像昵称栏和边距限制。
        // 宽度不超过内容宽度的79%。

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialog.productView.getLayoutParams();
        int margin = (int) ScreenUtil.dip2px(dialog.activity, 30.0F);

        int headHeight = dialog.productView.findViewById(R.id.ll_share_head_nick).getMeasuredHeight();

        // Space above the bar, for example 1800 − 300 − 60 − 120 − 90 = 1230 px. These are
        // measured sizes, so the dialog must already be laid out.
        int heightLimit = dialog.contentView.getMeasuredHeight() - dialog.platformScroll.getMeasuredHeight()
                - lp.bottomMargin - headHeight - margin;

        int realWidth = (int) (heightLimit / ratio);

        int widthLimit = (int) (dialog.contentView.getMeasuredWidth() * 0.79F);

        // With ratio 0.5, the width 1230 / 0.5 = 2460 px exceeds a limit of 853 px, so the width
        // becomes 853 and the height 426.
        if (realWidth > widthLimit) {
            realWidth = widthLimit;
            heightLimit = (int) (widthLimit * ratio);
        }

        ViewGroup.LayoutParams imgLp = imageView.getLayoutParams();
        imgLp.height = heightLimit;
        imageView.setLayoutParams(imgLp);

        lp.width = realWidth;

        dialog.productView.setLayoutParams(lp);

        imageView.setImageDrawable(resource);

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}
