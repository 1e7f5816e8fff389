/*
 * Ends a face data upload: on either outcome it first deletes the directory's files and the
 * directory itself, then reports to the task's listener if one is set.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.upload.UploadCallback;
import com.zaltavel.component.netok.upload.UploadOneFileResult;

import java.io.File;

/**
 * Result of a face data upload: hands the uploaded file's address (or the failure) to the task's
 * listener and deletes the face data directory either way.
 */
class FileUploadCallback extends UploadCallback<UploadOneFileResult> {
    final FaceDataUploadTask task;
    final File dir;

    FileUploadCallback(FaceDataUploadTask task, File dir) {
        this.task = task;
        this.dir = dir;
    }

    @Override
    public void onSuccess(UploadOneFileResult data) {
        deleteDir();
        if (task.listener != null) {
            task.listener.onSuccess(data.allImgUrl);
        }
    }

    @Override
    public void onFailed(NetworkException exception) {
        deleteDir();
        if (task.listener != null) {
            // Every failure reports the same code 90140004 with the exception's message, whatever
            // the network error was.
            task.listener.onFailed(90140004, exception.getMessage());
        }
    }

    private void deleteDir() {
        // Deletes the direct children and then the directory; listFiles gives null when dir is
        // missing or not a directory, and then only dir.delete runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
