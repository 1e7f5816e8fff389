/*
 * Sizes and fills a row's badge ImageView once its bitmap has loaded: the height is fixed at
 * CategorySingleHolder.maxPicWidth and the width is scaled to keep the bitmap's aspect ratio,
 * while a null bitmap clears the image.
 */
package com.jalvivel.club.ui.home.category;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.common.tools.ImageUtils;

class CategorySingleBitmapCallback implements ImageUtils.BitmapCallback {
    final CategorySingleHolder holder;
    final ImageView imageView;

    CategorySingleBitmapCallback(CategorySingleHolder holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // maxPicWidth is a float, so the result is not truncated until the final cast; e.g.
            // with maxPicWidth 54 px and a 60×20 bitmap, newWidth = 54 × 60 / 20 = 162.
            int newWidth = (int) (CategorySingleHolder.maxPicWidth * width / height);
            // The cast throws ClassCastException unless the image's layout params are
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (int) CategorySingleHolder.maxPicWidth;
            layoutParams.width = newWidth;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(null);
        }
    }
}
