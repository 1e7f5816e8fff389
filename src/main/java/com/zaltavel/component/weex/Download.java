/*
 * Downloads a URL asynchronously through WxManager's shared OkHttp client and hands the whole body
 * to the listener as UTF-8 text. Network errors, non-success statuses and read errors all go
 * through onFailed, which reports the exception under the DOWNLOAD code and, when a listener
 * exists, calls onDownloadFailed with HTTP_FAIL and its NetConst message. Listener callbacks run
 * on OkHttp's callback thread, not the caller's.
 */
package com.zaltavel.component.weex;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.net.NetConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class Download {

    public static void downloadToRom(String url, final OnDownloadListener onDownloadListener) {
        Request.Builder builder = new Request.Builder();
        // An invalid URL throws here, to the caller, before any callback is enqueued.
        builder.url(url);
        Request request = builder.build();
        WxManager.sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(ErrorImplWeex.Code.HTTP_FAIL, e, onDownloadListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                ByteArrayOutputStream os = null;
                byte[] bytes = new byte[2048];

                // Only a successful status is handled as a download; others are reported as failures.
                try {
                    if (!response.isSuccessful()) {
                        // Closing the body before throwing releases the connection.
                        response.body().close();
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    is = response.body().byteStream();
                    os = new ByteArrayOutputStream();
                    int len;
                    while ((len = is.read(bytes)) != -1) {
                        os.write(bytes, 0, len);
                    }
                    os.flush();
                    // The whole body is held in memory before decoding.
                    String content = new String(os.toByteArray(),"utf-8");
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadSuccess(content);
                    }
                } catch (Exception e) {
                    onFailed(ErrorImplWeex.Code.HTTP_FAIL, e, onDownloadListener);
                } finally {
                    // Close errors are only reported; the listener has already been called by this
                    // point.
                    if (is != null) try {
                        is.close();
                    } catch (IOException e) {
                        reportException(e);
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            reportException(e);
                        }
                    }
                }
            }
        });
    }

    private static void onFailed(int status, Exception e, OnDownloadListener onDownloadListener) {
        // Reported even when there is no listener.
        reportException(e);
        if (onDownloadListener == null) {
            return;
        }
        onDownloadListener.onDownloadFailed(status, NetConst.getInfoByStatus(status));
    }

    private static void reportException(Exception e) {
        SafeErrorReport.report(ErrorImplWeex.Code.DOWNLOAD, e, 5);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String result);

        void onDownloadFailed(int status, String msg);
    }
}
