/*
 * Downloads a URL to disk so that an interrupted download can pick up where it stopped. Each
 * subscription to the Observable from downloadDispatcher picks a folder, creates it and runs
 * download. download asks only for the bytes after what the temporary file already holds, appends
 * them, reports progress and then renames the temporary file to its final name. A failed attempt
 * sends onError, and retry subscribes again, so the next attempt resumes from the temporary file's
 * new length. The paths array is used by position: 0 is the target file, 1 the temporary file and
 * 2 the folder.
 */
package com.zaltavel.component.netok.download.function;

import com.zaltavel.component.baseinterface.net.DownloadStatus;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.RetrofitProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;

/**
 * Resumable download: the bytes go to a temporary file, a new attempt asks the server for the rest
 * (HTTP Range) and the file gets its name once it is whole. Failed attempts are retried up to the
 * retry count. One connection per download.
 */
public class DownloadHelper {

    private static final String TMP_SUFFIX = ".tmp";

    private String mDefaultSavePath;
    private Retrofit mRetrofit;
    private int mMaxThreads = 1;
    /**
     * Read when downloadDispatcher builds its Observable, so a later setMaxRetryCount does not
     * change Observables that already exist.
     */
    private int mMaxRetryCount = 3;

    public DownloadHelper() {
    }

    public void setDefaultSavePath(String defaultSavePath) {
        mDefaultSavePath = defaultSavePath;
    }

    public void setRetrofit(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public void setMaxThreads(int maxThreads) {
        mMaxThreads = maxThreads;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    /**
     * The saved file, its temporary file and their folder.
     */
    public String[] getRealFilePaths(String url, String saveName) {
        // A null default folder becomes "", so the path becomes the separator followed by the
        // name.
        String dir = mDefaultSavePath == null ? "" : mDefaultSavePath;
        return paths(dir, saveName);
    }

    private static String[] paths(String dir, String saveName) {
        // Example: dir "/sdcard/dl" and name "a.apk" give {"/sdcard/dl/a.apk",
        // "/sdcard/dl/a.apk.tmp", "/sdcard/dl"}.
        String file = dir + File.separator + saveName;
        return new String[]{file, file + TMP_SUFFIX, dir};
    }

    public Observable<DownloadStatus> downloadDispatcher(final String url, final String saveName, final String savePath) {
        return Observable.create(new Observable.OnSubscribe<DownloadStatus>() {
            @Override
            public void call(Subscriber<? super DownloadStatus> subscriber) {
                // The folder is chosen inside call, so every retry reads mDefaultSavePath again;
                // an explicit savePath wins.
                String dir = savePath != null ? savePath : mDefaultSavePath;
                String[] paths = paths(dir == null ? "" : dir, saveName);
                try {
                    new File(paths[0]).getParentFile().mkdirs();
                    download(url, paths, subscriber);
                    // A download that stopped because the subscriber left returns early without
                    // renaming, and no onCompleted follows.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).retry(mMaxRetryCount);
    }

    private void download(String url, String[] paths, Subscriber<? super DownloadStatus> subscriber) throws Exception {
        File tmp = new File(paths[1]);
        // The resume point is the temporary file's length; 4096 bytes on disk give the header
        // "bytes=4096-".
        long start = tmp.exists() ? tmp.length() : 0;
        Retrofit retrofit = mRetrofit != null ? mRetrofit : RetrofitProvider.getIoRetrofit();
        Response<ResponseBody> response = retrofit.create(DownloadService.class)
                .rangeDownload("bytes=" + start + "-", url).execute();
        // A non-2xx answer throws, which becomes onError and lets retry make another attempt.
        if (!response.isSuccessful()) {
            throw new NetworkException(1008, "哎呀，网络貌似出了点状况[" + response.code() + "]")
                    .setResponseCode(response.code());
        }
        ResponseBody body = response.body();
        // 206 answers the rest; 200 sends the whole file again.
        if (response.code() != 206) {
            start = 0;
        }
        // Example: start 4096 and contentLength 10000 give a total of 14096. An unknown length
        // (-1) makes total start-1, which is corrected after the loop.
        long total = start + body.contentLength();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
            // Cuts off anything past the resume point; after a 200 answer start is 0, so the old
            // partial file is emptied before the whole file is written again.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            long written = start;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                out.write(buffer, 0, read);
                written += read;
                // Only partial progress is sent here; the final written == total status comes
                // after the rename. With an unknown length total is below written, so no progress
                // events arrive before the end.
                if (written < total) {
                    subscriber.onNext(new DownloadStatus(written, total));
                }
            }
            if (body.contentLength() < 0) {
                total = written;
            }
            // A short stream throws, but the temporary file keeps its bytes, so the retry resumes
            // from them.
            if (written != total) {
                throw new IOException("不完整的数据包");
            }
        }
        File file = new File(paths[0]);
        // Any existing target is removed first so that the rename does not meet an old file.
        file.delete();
        if (!tmp.renameTo(file)) {
            throw new IOException("rename failed: " + file.getAbsolutePath());
        }
        subscriber.onNext(new DownloadStatus(total, total));
    }
}
