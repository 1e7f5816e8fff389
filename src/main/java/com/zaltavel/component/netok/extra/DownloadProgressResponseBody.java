/*
 * Wraps a response body so that every read from its source updates byte counters and posts the
 * progress to the listener on the main looper. source() wraps and buffers the body's source only
 * once. Each read adds the bytes read, notes the end of the stream and fetches the content length
 * the first time.
 */
package com.zaltavel.component.netok.extra;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {

    /**
     * Marks the length as not fetched yet. It differs from -1, which OkHttp returns for an unknown
     * length.
     */
    private static final long NO_VALUE = -2;
    private ResponseBody responseBody;
    private OnDownloadCallBack progressListener;
    private BufferedSource bufferedSource;
    private volatile long contentLength = NO_VALUE;
    private volatile long readLength = 0L;
    private volatile boolean isCompleted = false;

    private Handler mainHandler = null;
    private Runnable updateRunnable = null;

    public DownloadProgressResponseBody(ResponseBody responseBody, OnDownloadCallBack progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }


    /**
     * The handler and a single runnable are created on first use and reused for every post. The
     * runnable reads the fields when it runs, so several queued posts can all report the latest
     * counts.
     */
    private void updateProgress() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(readLength, contentLength, isCompleted);
                }
            };
        }
        mainHandler.post(updateRunnable);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {

        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A result of -1 is the end of the stream: it marks completion and adds nothing.
                // Reads of 8192, 1808 and then -1 report 8192, 10000, then 10000 completed.
                isCompleted = (bytesRead == -1);
                readLength += (isCompleted ? 0 : bytesRead);

                if (contentLength == NO_VALUE) {
                    contentLength = contentLength();
                }

                if (progressListener != null) {
                    updateProgress();
                }
                return bytesRead;
            }
        };
    }
}
