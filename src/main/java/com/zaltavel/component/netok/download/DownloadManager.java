/*
 * Starts file downloads and reports them through a DownloadCallback. normalDownload drives
 * NormalDownload, which fetches the whole file or reuses a recorded one, while rangeDownload
 * drives RxDownload. Both do the work on the IO scheduler and deliver events on the Android main
 * thread. Success is signalled from onNext, when a status reports completion and the file exists
 * at saveDir/saveName, not from onCompleted. The returned Subscription can be unsubscribed to stop
 * delivery.
 */
package com.zaltavel.component.netok.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.DownloadStatus;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.RequestHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadManager {
    /**
     * 普通下载
     */
    public static Subscription normalDownload(@NonNull final String url,
                                              @NonNull String saveName,
                                              @NonNull final String saveDir,
                                              Observable<ActivityEvent> lifecycle,
                                              @Nullable final DownloadCallback callback) {
        // Subscribing starts the request at once; a non-null lifecycle ends the stream at activity
        // DESTROY.
        return NormalDownload.getInstance()
                .download(url, saveName, saveDir,lifecycle)// 这个就是下载的核心实现,核心逻辑
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    // Runs once on the thread that calls subscribe, before any work moves to IO.
                    @Override
                    public void onStart() {
                        if (callback!=null){
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Both an upstream error and a missing file after completion end here. The
                    // error is converted through RequestHelper, tagged with the url and reported
                    // under code 90030009 before the callback is told.
                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof NetworkException){
                            ((NetworkException)e).setRequestUrl(url);
                        }
                        NetworkException exception = RequestHelper.transErrorAndUpload(e,false);
                        // Set again on the converted exception, which may be a different object
                        // from e.
                        exception.setRequestUrl(url);
                        FqlNetwork.uploadErrorMsg(90030009,exception,3);
                        if (callback!=null){
                            callback.onFailed(exception);
                        }
                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        // With no callback, statuses are dropped and the file-exists check is
                        // skipped too.
                        if (callback!=null) {
                            if (callback.isProgressEnable()) {
                                callback.onProgress(status);
                            }
                            // A completed status whose file is missing is routed into onError, so
                            // the caller gets onFailed instead of onSuccess.
                            if (status.isDownloadCompleted()){
                                File file = new File(saveDir + File.separator + saveName);
                                if (file.exists()){
                                    callback.onSuccess(file);
                                }else {
                                    onError(new FileNotFoundException("unknown error, download file not found !"));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 断点续传
     */
    public static Subscription rangeDownload(@NonNull final String url,
                                             @NonNull final String saveName,
                                             @NonNull final String saveDir,
                                             Observable<ActivityEvent> lifecycle,
                                             @Nullable final DownloadCallback callback) {
        // Same callback wiring as normalDownload, but the work is done by a fresh RxDownload
        // instance on each call.
        return RxDownload.getInstance()
                .download(url, saveName, saveDir, lifecycle)// 这个就是下载的核心实现,核心逻辑
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    @Override
                    public void onStart() {
                        if (callback!=null){
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike normalDownload, the url is not set on the converted exception,
                        // and the raw throwable rather than the converted one is reported under
                        // 90030009.
                        NetworkException exception = RequestHelper.transErrorAndUpload(e,false);
                        FqlNetwork.uploadErrorMsg(90030009,e, 3);
                        if (callback!=null){
                            callback.onFailed(exception);
                        }
                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        if (callback!=null) {
                            if (callback.isProgressEnable()) {
                                callback.onProgress(status);
                            }
                            // As in normalDownload, success needs the file to exist at
                            // saveDir/saveName after the completed status.
                            if (status.isDownloadCompleted()){
                                File file = new File(saveDir + File.separator + saveName);
                                if (file.exists()){
                                    callback.onSuccess(file);
                                }else {
                                    onError(new FileNotFoundException("unknown error, download file not found !"));
                                }
                            }
                        }
                    }
                });
    }
}
