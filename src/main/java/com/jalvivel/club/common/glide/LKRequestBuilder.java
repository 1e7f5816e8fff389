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
import com.bumptech.glide.d.g;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.s;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.m;

import java.io.File;

/**
 * Request builder whose overrides narrow the return type to LKRequestBuilder so chained calls keep
 * this type.
 */
public class LKRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {
    /**
     * Package-private. LKRequestManager creates these, passing itself as the request manager.
     */
    LKRequestBuilder(@NonNull e_2 glide, @NonNull l requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> E() {
        // The raw cast compiles unchecked. A super result that is not an LKRequestBuilder throws
        // ClassCastException here.
        return (LKRequestBuilder) super.E();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> F() {
        return (LKRequestBuilder) super.F();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> G() {
        return (LKRequestBuilder) super.G();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> b(boolean z) {
        return (LKRequestBuilder) super.b(z);
    }

    @Override
    @CheckResult
    public LKRequestBuilder<TranscodeType> clone() {
        // The cast holds only if super.clone keeps the runtime class of this builder.
        return (LKRequestBuilder) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> b(@DrawableRes int i) {
        return (LKRequestBuilder) super.b(i);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> b(@Nullable g<TranscodeType> callback) {
        return (LKRequestBuilder) super.b(callback);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (LKRequestBuilder) super.a(f);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull s cacheStrategy) {
        return (LKRequestBuilder) super.a(cacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (LKRequestBuilder) super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull i<Bitmap> transformation) {
        return (LKRequestBuilder) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.d.a_2<?> options) {
        return (LKRequestBuilder) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull m<?, ? super TranscodeType> transcodeOptions) {
        // These overrides call super and then return this, so the chain stays on this instance
        // whatever super returns.
        super.a(transcodeOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@Nullable g<TranscodeType> callback) {
        super.a(callback);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@Nullable Object obj) {
        // obj may be null, as annotated; it is passed straight to super.
        super.a(obj);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@Nullable String str) {
        super.a(str);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull Class<?> cls) {
        return (LKRequestBuilder) super.a(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (LKRequestBuilder) super.a(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(int i, int i2) {
        return (LKRequestBuilder) super.a(i, i2);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@Nullable File file) {
        super.a(file);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> LKRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.e<Y> option, @NonNull Y value) {
        return (LKRequestBuilder) super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.c_2 key) {
        return (LKRequestBuilder) super.a(key);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(boolean z) {
        return (LKRequestBuilder) super.a(z);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@DrawableRes int i) {
        return (LKRequestBuilder) super.a(i);
    }

    @Override
    @NonNull
    @CheckResult
    public LKRequestBuilder<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer num) {
        return (LKRequestBuilder) super.a(num);
    }
}
