/*
 * Glide listener for non-gif splash images. On failure it deletes the cached file, so
 * isSplashFileExists later reports it missing, and then it dismisses the splash. On success it
 * binds the click handler and starts the countdown. Both callbacks return false, which lets Glide
 * continue its normal handling of the target.
 */
package com.jalvivel.club.model.applauncher.bean;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

class SplashImageLoadListener implements RequestListener {
    final SplashLayout layout;
    final File file;
    final SplashConfigResult splashInfo;

    SplashImageLoadListener(SplashLayout layout, File file, SplashConfigResult splashInfo) {
        this.layout = layout;
        this.file = file;
        this.splashInfo = splashInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean
            isFirstResource) {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        layout.dismiss();
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource
            dataSource, boolean isFirstResource) {
        layout.bindAdClick(splashInfo);
        return false;
    }
}
