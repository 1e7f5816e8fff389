package com.jalvivel.club.common.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.d.h;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.s;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose overrides only cast the superclass result, so chained calls keep the
 * LKRequestOptions type. LKRequestManager always stores options of this type.
 */
public final class LKRequestOptions extends h implements Cloneable {
    @Override
    @NonNull
    public LKRequestOptions D() {
        // Unlike the other overrides, this returns this no matter what super returns.
        super.D();
        return (LKRequestOptions) this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions E() {
        // Each cast override throws ClassCastException if super returns an object that is not an
        // LKRequestOptions.
        return (LKRequestOptions) super.E();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions F() {
        return (LKRequestOptions) super.F();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions G() {
        return (LKRequestOptions) super.G();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions c() {
        return (LKRequestOptions) super.c();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions b(boolean z) {
        return (LKRequestOptions) super.b(z);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions b(@DrawableRes int i) {
        return (LKRequestOptions) super.b(i);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions b() {
        return (LKRequestOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        // f must lie in 0.0 to 1.0, as the FloatRange annotation states.
        return (LKRequestOptions) super.a(f);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull s cacheStrategy) {
        return (LKRequestOptions) super.a(cacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull Priority priority) {
        return (LKRequestOptions) super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@DrawableRes int i) {
        return (LKRequestOptions) super.a(i);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(boolean z) {
        return (LKRequestOptions) super.a(z);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(int i, int i2) {
        return (LKRequestOptions) super.a(i, i2);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull com.bumptech.glide.load.c_2 key) {
        return (LKRequestOptions) super.a(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> LKRequestOptions a(@NonNull com.bumptech.glide.load.e<Y> option, @NonNull Y value) {
        return (LKRequestOptions) super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull Class<?> cls) {
        return (LKRequestOptions) super.a(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return (LKRequestOptions) super.a(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (LKRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull i<Bitmap> transformation) {
        return (LKRequestOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    public LKRequestOptions clone() {
        // The cast holds only if super.clone keeps the runtime class of this object.
        return (LKRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions a(@NonNull com.bumptech.glide.d.a_2<?> options) {
        return (LKRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public LKRequestOptions a() {
        return (LKRequestOptions) super.a();
    }
}
