/*
 * Handles the download of the splash's mUrlGifAndroid address (SplashTask.gifCallback). It never
 * shows the file. Success only sets SplashHelper's gif-loaded flag, so a later showSplash can use
 * the cached gif; a failure leaves the flag false.
 */
package com.jalvivel.club.launch.splash;

import android.text.TextUtils;

import com.jalvivel.club.model.applauncher.bean.SplashHelper;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;

import java.io.File;

class ImageDownloadCallback extends DownloadCallback {

    final SplashTask task;



    ImageDownloadCallback(SplashTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onStart() {
        SplashHelper.setGifLoaded(false);
    }

    @Override
    public void onSuccess(File data) {
        SplashHelper.setGifLoaded(true);
        // When the config has no static image URL, this config is recorded as the current splash,
        // with its gif load state cleared.
        if (TextUtils.isEmpty(task.splashInfo.mUrlAndroid)) {
            SplashHelper.setGifLoadState(false);
            SplashHelper.setCurrentSplash(task.splashInfo);
        }

    }

    @Override
    public void onFailed(NetworkException e) {

    }

}
