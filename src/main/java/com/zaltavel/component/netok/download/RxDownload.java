package com.zaltavel.component.netok.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.net.DownloadStatus;
import com.zaltavel.component.netok.download.function.DownloadHelper;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Range-download front end; each setter passes its value straight into this instance's
 * DownloadHelper.
 */
public class RxDownload {

    private DownloadHelper mDownloadHelper;

    private RxDownload() {
        mDownloadHelper = new DownloadHelper();
    }

    /**
     * Returns a new instance on every call, so defaultSavePath, retrofit, maxThread and
     * maxRetryCount only affect downloads started from that same instance.
     */
    public static RxDownload getInstance() {
        return new RxDownload();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<ActivityEvent> lifecycle,
                                                      @NonNull ActivityEvent event){
        return  RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    /**
     * Set Default save path.
     *
     * @param defaultPath default save path
     */
    public RxDownload defaultSavePath(String defaultPath) {
        mDownloadHelper.setDefaultSavePath(defaultPath);
        return this;
    }

    public RxDownload retrofit(Retrofit retrofit) {
        mDownloadHelper.setRetrofit(retrofit);
        return this;
    }

    public RxDownload maxThread(int maxThreads) {
        mDownloadHelper.setMaxThreads(maxThreads);
        return this;
    }

    public RxDownload maxRetryCount(int maxRetryCount) {
        mDownloadHelper.setMaxRetryCount(maxRetryCount);
        return this;
    }

    /**
     * Download
     *
     * @param url       the url of download resource
     * @param saveName  the name with suffix is saved to the local
     * @param savePath  the path which want to save the downloaded file.
     * @param lifecycle 绑定生命周期
     * @return DownloadStatus
     */
    public Observable<DownloadStatus> download(@NonNull final String url, @NonNull final String saveName,
                                               @Nullable final String savePath, Observable<ActivityEvent> lifecycle) {
        Observable<DownloadStatus> observable = mDownloadHelper
                .downloadDispatcher(url, saveName, savePath);
        // Without a lifecycle the download is not bound and runs until it finishes or is
        // unsubscribed.
        return  lifecycle != null ? observable.compose(this.<DownloadStatus>bindUntilEvent(lifecycle, ActivityEvent.DESTROY)) : observable;
    }

    /**
     * Download
     *
     * @param url      the url of download resource
     * @param saveName the name with suffix is saved to the local
     * @param savePath the path which want to save the downloaded file.
     * @return DownloadStatus
     */
    public Observable<DownloadStatus> download(@NonNull final String url, @NonNull final String saveName,
                                               @Nullable final String savePath) {
        return download(url, saveName, savePath,null);
    }

    /**
     * Return a Transformer for display the download status.
     *
     * @param url the url of download resource
     * @param saveName the name with suffix to be saved to local
     * @param savePath the path which want to save to
     * @return Observable<DownloadStatus>
     */
    public <T> Observable.Transformer<T, DownloadStatus> transform(
            @NonNull final String url, @NonNull final String saveName,
            @Nullable final String savePath) {
        return new Observable.Transformer<T, DownloadStatus>() {
            @Override
            public Observable<DownloadStatus> call(Observable<T> tObservable) {
                // Each upstream item starts its own download of the same url, and the statuses of
                // all of them are merged into one stream.
                return tObservable.flatMap(new Func1<T, Observable<DownloadStatus>>() {
                    @Override
                    public Observable<DownloadStatus> call(T t) {
                        return download(url, saveName, savePath);
                    }
                });
            }
        };
    }
    
    /**
     * see reality file from url and saveName
     * @param url the url of download resource
     * @param saveName the name with suffix saved to local
     * @return the three files whose paths the download helper reports
     */
    public File[] getRealFiles(String url, String saveName){
        String[] filePaths = mDownloadHelper.getRealFilePaths(url,saveName);
        // Expects the helper to return at least three paths; fewer throws
        // ArrayIndexOutOfBoundsException.
        File[] files = new File[3];
        files[0] = new File(filePaths[0]);
        files[1] = new File(filePaths[1]);
        files[2] = new File(filePaths[2]);
        return files;
    }
}
