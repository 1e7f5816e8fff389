/*
 * Glide RequestBuilder subclass whose option methods return LKRequestBuilder, so chained calls
 * keep this type. Each override calls the Glide method of the same name; most cast the result,
 * while transition, addListener and three of the load overloads drop it and return this. The casts
 * hold because the Glide methods return either this builder or a clone of it, and cloning keeps
 * the runtime class. Instances come from LKRequestManager.as.
 */
package com.jalvivel.club.common.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.TransitionOptions;

import java.io.File;

public class LKRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private: LKRequestManager.as is the way instances are made.
     */
    LKRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> fitCenter() {
        // The cast works because super returns this builder or its clone, both LKRequestBuilder at
        // runtime.
        return (LKRequestBuilder) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> centerInside() {
        return (LKRequestBuilder) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> circleCrop() {
        return (LKRequestBuilder) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // skip true keeps the result out of the memory cache.
        return (LKRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    public LKRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy is still an LKRequestBuilder.
        return (LKRequestBuilder) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (LKRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> callback) {
        // Sets the request listener through super; addListener below keeps earlier listeners and
        // adds one more.
        return (LKRequestBuilder) super.listener(callback);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
        // multiplier must lie between 0.0 and 1.0, as annotated; for example 0.5 loads at half the
        // target size.
        return (LKRequestBuilder) super.sizeMultiplier(multiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (LKRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (LKRequestBuilder) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (LKRequestBuilder) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options.
        return (LKRequestBuilder) super.apply(options);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transcodeOptions) {
        // Result of super is dropped; this builder is returned for chaining.
        super.transition(transcodeOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> callback) {
        // Adds a listener beside any already set; the result of super is dropped and this is
        // returned.
        super.addListener(callback);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // model may be null, as annotated; it is passed straight to super.
        super.load(model);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> load(@Nullable String url) {
        // Glide resolves the string as a url or path; this builder is returned for chaining.
        super.load(url);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> decode(@NonNull Class<?> cls) {
        // Narrows decoding to the given resource class.
        return (LKRequestBuilder) super.decode(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (LKRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets an explicit target size in pixels for the load.
        return (LKRequestBuilder) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> load(@Nullable File file) {
        // Loads from a local file; the result of super is dropped and this returned.
        super.load(file);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> LKRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Stores a typed decode option; value must not be null.
        return (LKRequestBuilder) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so a new key forces a fresh load.
        return (LKRequestBuilder) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (LKRequestBuilder) super.useAnimationPool(enabled);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (LKRequestBuilder) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Unlike the other load overloads, this one casts the result of super.
        return (LKRequestBuilder) super.load(resourceId);
    }
}
