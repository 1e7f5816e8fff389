/*
 * Glide RequestOptions subclass whose option methods return LKRequestOptions, so chained option
 * calls keep this type. Each override calls the Glide method of the same name and casts the
 * result; the casts hold because those methods return either this object or a clone of it, and
 * cloning keeps the runtime class. LKRequestManager wraps plain options in this type, so the whole
 * app's options chain through it.
 */
package com.jalvivel.club.common.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class LKRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public LKRequestOptions lock() {
        // After lock, further changes need a clone; it returns this object itself.
        super.lock();
        return (LKRequestOptions) this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions fitCenter() {
        // The cast works because super returns this object or a clone of it, both LKRequestOptions
        // at runtime.
        return (LKRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions centerInside() {
        return (LKRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions circleCrop() {
        return (LKRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions disallowHardwareConfig() {
        // Keeps bitmaps out of hardware memory so they can be read and drawn freely.
        return (LKRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions skipMemoryCache(boolean skip) {
        // skip true keeps results out of the memory cache.
        return (LKRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions placeholder(@DrawableRes int resourceId) {
        return (LKRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions centerCrop() {
        // Scales to fill the target and crops the overflow.
        return (LKRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
        // multiplier must lie in 0.0 to 1.0, as the FloatRange annotation states.
        return (LKRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        // Selects which data, if any, goes to the disk cache.
        return (LKRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions priority(@NonNull Priority priority) {
        return (LKRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions error(@DrawableRes int resourceId) {
        // The drawable id is shown when the load fails.
        return (LKRequestOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions useAnimationPool(boolean enabled) {
        // Lets animated resources share a decode thread pool.
        return (LKRequestOptions) super.useAnimationPool(enabled);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of using the view size.
        return (LKRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        // The key is added to the cache key, so changing it forces a fresh load.
        return (LKRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> LKRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Stores a typed decode option; value must not be null.
        return (LKRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions decode(@NonNull Class<?> cls) {
        // Narrows decoding to the given resource class.
        return (LKRequestOptions) super.decode(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // Chooses the bitmap pixel format, such as PREFER_ARGB_8888 set by LKGlideModule.
        return (LKRequestOptions) super.format(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Controls how images are scaled down while decoding.
        return (LKRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies the bitmap transformation to every decoded image.
        return (LKRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    public LKRequestOptions clone() {
        // Object cloning keeps the runtime class, so the copy is still LKRequestOptions.
        return (LKRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Merges the given options into this object, replacing settings that options sets.
        return (LKRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public LKRequestOptions autoClone() {
        // After this, changes to a locked object act on a clone instead of failing.
        return (LKRequestOptions) super.autoClone();
    }
}
