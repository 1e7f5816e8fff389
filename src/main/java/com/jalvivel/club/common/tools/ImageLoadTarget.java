package com.jalvivel.club.common.tools;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.d.a.c_2;
import com.bumptech.glide.request.transition.Transition;
import com.zaltavel.component.baseinterface.image.IImageLoad;

final class ImageLoadTarget extends c_2 {

    final IImageLoad.LoadListener listener;

    ImageLoadTarget(final ImageView imageView, final IImageLoad.LoadListener listener) {
        super(imageView);
        this.listener = listener;
    }

    @Override
    public void onLoadFailed(@Nullable final Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void a(final Drawable resource,
                  @Nullable final Transition<? super Drawable> transition) {
        super.a(resource, transition);
        if (listener != null) {
            listener.onResourceReady(resource);
        }
    }
}
