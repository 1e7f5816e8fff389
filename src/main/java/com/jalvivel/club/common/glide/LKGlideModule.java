/*
 * Glide module that sets app-wide default request options and turns off manifest module lookup.
 */
package com.jalvivel.club.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvivel.club.R;

@GlideModule
public final class LKGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Defaults: center crop, an error drawable, no hardware bitmaps, automatic disk caching,
        // high priority and ARGB_8888 decoding.
        builder.setDefaultRequestOptions(new RequestOptions().centerCrop().error(R.drawable.ic_error).disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH).format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false means Glide does not look for modules declared in the manifest.
        return false;
    }
}
