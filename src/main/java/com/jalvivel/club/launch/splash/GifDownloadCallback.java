/*
 * Handles the download of the splash's mUrlAndroid address (SplashTask.imageCallback). onStart
 * clears SplashHelper's image-loaded flag and onSuccess sets it again. A failure leaves the flag
 * false, so SplashTask's cached-image check fails and it downloads anew.
 */
package com.jalvivel.club.launch.splash;

import com.jalvivel.club.model.applauncher.bean.SplashHelper;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;

import java.io.File;

class GifDownloadCallback extends DownloadCallback {

    final SplashTask task;



    GifDownloadCallback(SplashTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onStart() {
        SplashHelper.setImageLoaded(false);
    }

    @Override
    public void onSuccess(File data) {
        // While the splash is still running, the downloaded file is shown at once. Once the task
        // has finished, the config is instead recorded as the current splash, with its gif load
        // state cleared.
        if (!task.finished) {
            if (task.splashLayout != null) {
                task.splashLayout.showSplashImage(task.splashInfo, data);
            }
        } else {
            SplashHelper.setGifLoadState(false);
            SplashHelper.setCurrentSplash(task.splashInfo);
        }

        SplashHelper.setImageLoaded(true);
    }

    @Override
    public void onFailed(NetworkException e) {

    }

}
