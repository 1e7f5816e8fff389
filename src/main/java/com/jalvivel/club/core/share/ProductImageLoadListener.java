/*
 * Sizes the ShareSender product card once its picture has loaded. The loading logo is hidden and
 * the picture's aspect ratio is measured. The card and image are then resized to fit the space
 * above the platform bar before the drawable is set. A failed load changes nothing, so the loading
 * logo and gray placeholder stay.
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
class ProductImageLoadListener implements IImageLoad.LoadListener {

    final ShareSender dialog;
    final ImageView loadingView;
    final RoundImageView imageView;

    ProductImageLoadListener(ShareSender dialog, ImageView loadingView, RoundImageView imageView) {
        this.dialog = dialog;
        this.loadingView = loadingView;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        loadingView.setVisibility(View.GONE);

        // Height over width. It stays 1 (square) when the drawable reports no positive intrinsic
        // size, which also keeps the division from using zero.
        float ratio = 1.0F;
        if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
            ratio = resource.getIntrinsicHeight() * 1.0F / resource.getIntrinsicWidth();
        }

        // 调整大小，保持纵横比。
        // 高度受底部分享栏、头像昵称栏和边距限制。
        // 宽度不超过内容宽度的79%。

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialog.imageContainer.getLayoutParams();
        int margin = (int) ScreenUtil.dip2px(dialog.activity, 30.0F);

        int headHeight = dialog.imageContainer.findViewById(R.id.ll_share_head_nick).getMeasuredHeight();

        // Space left above the bar, for example content 1800 px − bar 300 − bottom margin 60 −
        // header 120 − 30 dp (90 px at 3x) = 1230 px. These are measured sizes, so the dialog must
        // already be laid out.
        int heightLimit = dialog.contentView.getMeasuredHeight() - dialog.scrollView.getMeasuredHeight()
                - lp.bottomMargin - headHeight - margin;

        int realWidth = (int) (heightLimit / ratio);

        int widthLimit = (int) (dialog.contentView.getMeasuredWidth() * 0.79F);

        // A wide picture overflows here. With ratio 0.5, 1230 / 0.5 = 2460 px exceeds the 853 px
        // limit of a 1080 px content width, so the width becomes 853 and the height 426.
        if (realWidth > widthLimit) {
            realWidth = widthLimit;
            heightLimit = (int) (widthLimit * ratio);
        }

        ViewGroup.LayoutParams imgLp = imageView.getLayoutParams();
        imgLp.height = heightLimit;
        imageView.setLayoutParams(imgLp);

        lp.width = realWidth;

        dialog.imageContainer.setLayoutParams(lp);

        imageView.setImageDrawable(resource);

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}
