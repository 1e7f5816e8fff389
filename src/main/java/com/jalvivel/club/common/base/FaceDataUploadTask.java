/*
 * Background task that writes face data text into a cache file and uploads that file. FaceUploader
 * creates it and runs it on the thread pool; the file goes to a facedata folder under the external
 * cache, or the internal cache when that is unavailable. The upload is handed to UploadManager
 * with a FileUploadCallback, which receives this task and the folder. Any exception while writing
 * or starting the upload is sent to the listener as a failure.
 */
package com.jalvivel.club.common.base;

import android.content.Context;

import com.zaltavel.component.facemanager.listener.UploadResultListener;
import com.zaltavel.component.netok.upload.UploadEntity;
import com.zaltavel.component.netok.upload.UploadManager;
import com.zaltavel.component.netok.upload.UploadOneFileResult;
import com.zaltavel.component.tools.threadpool.AbstractTask;

import java.io.File;
import java.io.FileOutputStream;

class FaceDataUploadTask extends AbstractTask {
    final String content;
    final UploadResultListener listener;
    final FaceUploader owner;

    /**
     * priority is passed to AbstractTask; FaceUploader uses Integer.MIN_VALUE.
     */
    FaceDataUploadTask(FaceUploader owner, int priority, String content, UploadResultListener uploadResultListener) {
        super(priority);
        this.owner = owner;
        this.content = content;
        this.listener = uploadResultListener;
    }

    /**
     * Writes the face data into a cache file and uploads that file.
     */
    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        try {
            Context applicationContext = BaseApp.sInstance.getApplicationContext();
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache dir is used instead.
            File externalCacheDir = applicationContext.getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = applicationContext.getCacheDir();
            }
            String absolutePath = externalCacheDir.getAbsolutePath();
            String dirPath = absolutePath + File.separator + "leka" + File.separator + "facedata" + File.separator;
            File file = new File(dirPath);
            // A folder is never a file, so mkdirs runs on every call; it simply returns false when
            // the folder already exists.
            if (!file.isFile() || !file.exists()) {
                file.mkdirs();
            }
            // Named "face" plus the current millisecond count, so each call normally gets a new
            // file.
            File faceFile = new File(dirPath, "face" + System.currentTimeMillis());
            // Only when a file of that name already exists is it deleted and recreated empty.
            if (faceFile.isFile() && faceFile.exists()) {
                faceFile.delete();
                faceFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(faceFile);
            // Encodes the content with the platform default charset.
            fileOutputStream.write(this.content.getBytes());
            // Closed before upload so all bytes are on disk; the second close in finally does
            // nothing more.
            fileOutputStream.close();
            // Uploaded as a .txt file under the scene tmpHumanVideo.
            UploadManager.upload(new UploadEntity(UploadOneFileResult.class).setSingleFile(faceFile).setFileSuffix(".txt").setScenes("tmpHumanVideo").setCallback(new FileUploadCallback(this, file)), null);
        } catch (Exception e) {
            // The listener may be null, in which case the failure is silent; the code 90140004
            // carries the exception message.
            if (this.listener != null) {
                this.listener.onFailed(90140004, e.getMessage());
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
