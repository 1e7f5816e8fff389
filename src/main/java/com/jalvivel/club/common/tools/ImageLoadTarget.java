/*
 * Wraps Glide's drawable ImageView target so an optional IImageLoad.LoadListener hears how a load
 * ended: each overridden callback first lets the parent class update the view, then passes the
 * drawable on.
 */
package com.jalvivel.club.common.tools;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaltavel.component.baseinterface.image.IImageLoad;

final class ImageLoadTarget extends DrawableImageViewTarget {

    /**
     * Null is allowed; both callbacks skip forwarding when it is absent.
     */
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
    public void onResourceReady(@NonNull final Drawable resource,
                  @Nullable final Transition<? super Drawable> transition) {
        // Calling super first means the view already shows the resource when the listener runs.
        super.onResourceReady(resource, transition);
        if (listener != null) {
            listener.onResourceReady(resource);
        }
    }
}
