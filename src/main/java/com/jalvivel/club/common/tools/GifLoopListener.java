/*
 * A Glide request listener that sets how often a loaded GIF animates, leaving other drawables and
 * all failures to Glide's normal handling.
 */
package com.jalvivel.club.common.tools;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class GifLoopListener implements
    RequestListener<Drawable> {

    final int loopCount;

    GifLoopListener(final int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public boolean onResourceReady(final Drawable resource, final Object model,
                                   final Target<Drawable> target,
                                   final DataSource dataSource,
                                   final boolean isFirstResource) {
        // GifDrawable accepts a positive count or its LOOP_FOREVER or LOOP_INTRINSIC constants.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(loopCount);
        }
        // Returning false lets Glide still deliver the drawable to the target; true would mean
        // this listener consumed it.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable final GlideException e, final Object model,
                                final Target<Drawable> target, final boolean isFirstResource) {
        return false;
    }
}
