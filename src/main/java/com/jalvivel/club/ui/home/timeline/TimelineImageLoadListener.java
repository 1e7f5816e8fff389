/*
 * Once a row's big image loads, hides its loading logo and resizes the image view's height to
 * match the picture's aspect ratio at the current measured width.
 */
package com.jalvivel.club.ui.home.timeline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.image.IImageLoad;

class TimelineImageLoadListener implements IImageLoad.LoadListener {
    final TimelineViewHolder holder;

    TimelineImageLoadListener(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        holder.ivLoadingLogo.setVisibility(View.GONE);
        float ratio;
        // A missing intrinsic size, zero or negative, falls back to a square ratio of 1.
        if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
            ratio = resource.getIntrinsicWidth() * 1.0f / resource.getIntrinsicHeight();
        } else {
            ratio = 1.0f;
        }
        // Example: an 800x400 drawable gives ratio 2, so a 1080-pixel-wide view gets height 540;
        // layout params change only if that differs from the measured height.
        int initHeight = (int) (holder.bigImage.getMeasuredWidth() / ratio);
        if (initHeight != holder.bigImage.getMeasuredHeight()) {
            android.view.ViewGroup.LayoutParams lp = holder.bigImage.getLayoutParams();
            lp.height = initHeight;
            holder.bigImage.setLayoutParams(lp);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}
