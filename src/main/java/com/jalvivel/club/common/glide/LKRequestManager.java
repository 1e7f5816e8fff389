/*
 * Glide RequestManager subclass that makes every request builder an LKRequestBuilder and every
 * request option set an LKRequestOptions. The as method builds an LKRequestBuilder, and the Glide
 * entry points overridden here (asDrawable, asBitmap, downloadOnly and load) go through it, which
 * is what lets their results be cast. setRequestOptions wraps any plain RequestOptions in
 * LKRequestOptions before storing it.
 */
package com.jalvivel.club.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

public class LKRequestManager extends RequestManager {
    public LKRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestTree, @NonNull Context context) {
        super(glide, lifecycle, requestTree, context);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> asDrawable() {
        return (LKRequestBuilder) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (LKRequestBuilder) super.load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> load(@Nullable String url) {
        return (LKRequestBuilder) super.load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> LKRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // Every typed builder starts here, so asDrawable, asBitmap and downloadOnly all return
        // LKRequestBuilder instances.
        return new LKRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<File> downloadOnly() {
        // Glide builds this through as(File.class), so the cast holds.
        return (LKRequestBuilder) super.downloadOnly();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> load(@Nullable File file) {
        return (LKRequestBuilder) super.load(file);
    }

    /**
     * Wraps foreign options in {@link LKRequestOptions} before applying them.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options already of this type are stored as given.
        if (options instanceof LKRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Copies the settings of other options into a new LKRequestOptions, so later casts in
            // LKRequestOptions hold.
            super.setRequestOptions(new LKRequestOptions().apply(options));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Bitmap> asBitmap() {
        // Goes through as(Bitmap.class), hence an LKRequestBuilder.
        return (LKRequestBuilder) super.asBitmap();
    }
}
