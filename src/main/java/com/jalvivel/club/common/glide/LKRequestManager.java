package com.jalvivel.club.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.d.h;
import com.bumptech.glide.e_2;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.i;
import com.bumptech.glide.manager.o;

import java.io.File;

/**
 * Request manager that hands out LKRequestBuilder instances and keeps its options as
 * LKRequestOptions.
 */
public class LKRequestManager extends l {
    public LKRequestManager(@NonNull e_2 glide, @NonNull i lifecycle, @NonNull o requestTree, @NonNull Context context) {
        super(glide, lifecycle, requestTree, context);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> b() {
        // The casts in these overrides succeed only if super builds its builders through a(Class)
        // below.
        return (LKRequestBuilder) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer num) {
        return (LKRequestBuilder) super.a(num);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> a(@Nullable String str) {
        return (LKRequestBuilder) super.a(str);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> LKRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> cls) {
        // Builds the LKRequestBuilder directly, passing this manager and its stored fields,
        // instead of calling super.
        return new LKRequestBuilder<>(this.d, this, cls, this.e);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<File> c() {
        return (LKRequestBuilder) super.c();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Drawable> a(@Nullable File file) {
        return (LKRequestBuilder) super.a(file);
    }

    /**
     * Wraps foreign options in {@link LKRequestOptions} before applying them.
     */
    @Override
    protected void a(@NonNull h options) {
        // Options that are already LKRequestOptions are passed on as is. Any other options are
        // copied into a new LKRequestOptions, so the stored options are always that type.
        if (options instanceof LKRequestOptions) {
            super.a(options);
        } else {
            super.a((h) new LKRequestOptions().a(options));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<Bitmap> a() {
        return (LKRequestBuilder) super.a();
    }
}
