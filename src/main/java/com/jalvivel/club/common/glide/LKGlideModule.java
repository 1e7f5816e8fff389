package com.jalvivel.club.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.d.h;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.s;
import com.jalvivel.club.R;

/**
 * App-wide Glide defaults: the ic_error drawable, HIGH priority and ARGB_8888 decoding, plus the
 * other chained options.
 */
public final class LKGlideModule extends com.bumptech.glide.b.a_2 {
    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.f builder) {
        builder.a(new h().b().a(R.drawable.ic_error).c().a(s.e).a(Priority.HIGH).a(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public boolean a() {
        return false;
    }
}
