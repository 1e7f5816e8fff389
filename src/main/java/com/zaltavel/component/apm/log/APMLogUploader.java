/*
 * upload returns at once, and the work runs on a ThreadPoolUtils thread. Files go one at a time in
 * list order, and the first failure stops the loop. The listener then hears onFailed with that
 * exception, and the urls already collected are dropped. A null listener still lets the uploads
 * run, with the outcome discarded.
 */
package com.zaltavel.component.apm.log;

import android.os.Handler;
import android.os.Looper;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads log files for a feedback: each file (a folder stands for its files) goes in its own
 * multipart POST to {@link #UPLOAD_PATH} on the APM base URL, with the description; each answer
 * is an {@link UploadOneResult}, and the listener gets the urls of all files, or the first failure,
 * on the main thread.
 */
public class APMLogUploader {

    /** The upload path on the APM base URL (the tree names no upload request; see README). */
    public static final String UPLOAD_PATH = "route0001/other/apmUploadLogFile.json";

    /** The listener's screen shows the outcome, so it hears it on the main thread. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private APMLogUploader() {
    }

    public static void upload(final UploadResultListener listener, final String desc, final List<File> files) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Urls are kept in the same order as the expanded file list.
                ArrayList<String> urls = new ArrayList<>();
                try {
                    // A new client is created for each upload call, and all the files of this call
                    // share it.
                    OkHttpClient client = new OkHttpClient();
                    // An empty or null list expands to nothing, so no request is sent and
                    // onSuccess receives an empty list.
                    for (File file : expand(files)) {
                        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("desc", desc == null ? "" : desc)
                                .addFormDataPart("uid", String.valueOf(APM.getUid()))
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build();
                        Request request = new Request.Builder().url(APMNetwork.getBaseUrl() + UPLOAD_PATH)
                                .header("fql_apm_seq_no", APM.getSeqNo()).post(body).build();
                        // try-with-resources closes the response even when parsing or the retCode
                        // check throws.
                        try (Response response = client.newCall(request).execute()) {
                            UploadOneResult result = new UploadOneResult();
                            result.parseData(new JSONObject(response.body().string()));
                            // Any non-zero retCode is treated as a failure, and its code and
                            // message are carried in the exception handed to onFailed.
                            if (result.getRetCode() != 0) {
                                throw new Exception("upload failed: " + result.getRetCode() + " " + result.getRetMsg());
                            }
                            urls.add(result.allUrl);
                        }
                    }
                } catch (final Exception e) {
                    if (listener != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(e);
                            }
                        });
                    }
                    return;
                }
                // Reached only when every file uploaded with retCode 0.
                if (listener != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(urls);
                        }
                    });
                }
            }
        });
    }

    /**
     * Expands one level only: a folder contributes its direct files and skips its subfolders, and
     * paths that are neither files nor listable folders are dropped.
     */
    private static List<File> expand(List<File> files) {
        List<File> result = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // listFiles can return null even for a directory that cannot be listed, and such a
                // directory then falls to the isFile check and is skipped.
                File[] children = file.isDirectory() ? file.listFiles() : null;
                if (children != null) {
                    for (File child : children) {
                        if (child.isFile()) {
                            result.add(child);
                        }
                    }
                } else if (file.isFile()) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
