/*
 * Runs on the thread pool after storage permission is granted. It writes the request's bitmap as a
 * PNG in the app's pictures folder, inserts the file into MediaStore, and starts a media scan,
 * reporting status 4 or 5 on failure.
 */
package com.jalvivel.club.common.tools;

import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

class SaveBitmapTask implements Runnable {


    final BitmapSaveRequest request;

    SaveBitmapTask(final BitmapSaveRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        File file = ImageStoreUtil.getPicturesDir(request.activity);
        if (file == null) {
            ImageStoreUtil.notifyFinished(4, request.callback);
            return;
        }
        // The file name is the current time in milliseconds with a .png suffix.
        final String imagePath = new File(file, System.currentTimeMillis() + ".png").toString();
        boolean saveResult = ImageStoreUtil.saveBitmapToFile(request.bitmap, imagePath);
        if (saveResult) {
            String result = null;
            try {
                // insertImage copies the file into the media store with empty title and
                // description and returns the new URI as text; an empty or null result counts as
                // failure.
                result = MediaStore.Images.Media.insertImage(request.activity.getContentResolver(),
                    imagePath, "", "");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                // No status is sent on this path; MediaScanListener receives this task, and with
                // it the request and callback.
                MediaScannerConnection.scanFile(request.activity, new String[]{imagePath},
                    new String[]{"image/jpeg"},
                    new MediaScanListener(this));
            } else {
                ImageStoreUtil.notifyFinished(5, request.callback);
            }
        } else {
            ImageStoreUtil.notifyFinished(5, request.callback);
        }
    }
}
