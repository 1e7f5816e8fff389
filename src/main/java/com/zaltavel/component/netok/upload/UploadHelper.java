/*
 * Builds OkHttp request bodies and the request URL from an UploadEntity, and offers lifecycle
 * binding and quiet closing. A single file becomes a multipart form with one file part. Images
 * become a URL-encoded form: type, scenes, extra arguments and multifile=true come first, followed
 * by the Base64-encoded files. Both body builders throw IllegalArgumentException when the entity
 * has no usable data.
 */
package com.zaltavel.component.netok.upload;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.Closeable;
import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class UploadHelper {

    /**
     * Returns the source unchanged unless both lifecycle and event are given; otherwise the stream
     * ends when the lifecycle emits event.
     */
    public static Observable<UploadResult> bindLifecycle(@NonNull Observable<UploadResult> source,
                                                         Observable<ActivityEvent> lifecycle,
                                                         ActivityEvent event) {
        return (lifecycle == null || event == null) ?
                source : source.compose(bindUntilEvent(lifecycle, event));
    }

    private static LifecycleTransformer<UploadResult> bindUntilEvent(@NonNull Observable<ActivityEvent> lifecycle,
                                                                     @NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    /**
     * Accepts null, and prints rather than rethrows any failure from close.
     */
    public static void close(Closeable closeableObject) {
        if (closeableObject != null) {
            try {
                closeableObject.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static MultipartBody getSingleFileRequestBody(@NonNull UploadEntity task) throws Exception {

        File uploadFile = task.getFile();

        // A null from getFile covers missing paths, directories and non-file data alike.
        if (uploadFile == null || !uploadFile.exists()) {
            throw new IllegalArgumentException("UploadEntity's single file is not exists !");
        } else {

            MultipartBody.Builder builder = new MultipartBody.Builder();

            RequestBody requestBody = RequestBody.create
                    (MediaType.parse("application/otcet-stream"), uploadFile);//文件数据

            // The part's file name is the file's own name plus the suffix. With FILE_SUFFIX_TXT,
            // for example, data.bin is sent as data.bin.txt.
            builder.addFormDataPart(task.getDispositionName(),
                    uploadFile.getName() + task.getFileSuffix(), requestBody);

            // MultipartBody.Builder defaults to multipart/mixed; FORM sends multipart/form-data
            // instead.
            builder.setType(MultipartBody.FORM);

            return builder.build();
        }
    }

    public static RequestBody getImageRequestBody(@NonNull UploadEntity task) throws Exception {

        List<byte[]> files = task.getImageBytes();
        //数据为空时不执行
        if (files == null || files.size() == 0) {
            throw new IllegalArgumentException("UploadEntity's image data can not be null !");
        } else {

            String[] parameters = task.getImageArgus();

            StringBuilder body = new StringBuilder();
            // Example: with type image, scenes bankcard and args "uid","7", one image yields
            // "type=image&scenes=bankcard&uid=7&multifile=true&files[file]=" followed by the
            // encoded data.
            body.append("type=").append(task.getType());
            body.append("&scenes=").append(task.getScenes());

            if (parameters != null && parameters.length > 0) {
                // Steps by two over the alternating keys and values, dropping any pair with an
                // empty side. Keys and values are appended without URL encoding.
                for (int i = 0; i < parameters.length; i = i + 2) {
                    if (!TextUtils.isEmpty(parameters[i]) && !TextUtils.isEmpty(parameters[i + 1])) {
                        body.append('&').append(parameters[i]).append('=').append(parameters[i + 1]);
                    }
                }
            }

            body.append("&multifile=true");

            // A single image is keyed by the disposition name, while several are keyed by index 0,
            // 1, 2 and so on. Base64.DEFAULT wraps lines, and URLEncoder escapes those breaks
            // along with '+', '/' and '='.
            if (files.size() == 1) {
                String encode = Base64.encodeToString(files.get(0), Base64.DEFAULT);
                body.append("&files[").append(task.getDispositionName()).append("]=")
                        .append(URLEncoder.encode(encode, "UTF-8"));
            } else {

                for (int i = 0; i < files.size(); i++) {
                    String encode = Base64.encodeToString(files.get(i), Base64.DEFAULT);
                    body.append("&files[").append(i).append("]=")
                            .append(URLEncoder.encode(encode, "UTF-8"));
                }
            }
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                    body.toString().getBytes());
        }
    }

    /**
     * Appends with '&', relying on the request URL already having a query string, as
     * UPLOAD_FILE_URL does. type is always added and scenes only when non-empty; for example, the
     * default URL becomes UPLOAD_FILE_URL + "&type=file&scenes=applog".
     */
    public static String getUrlWithParameter(UploadEntity task){

        StringBuilder builder = new StringBuilder(task.getRequestUrl());

        builder.append("&type=").append(task.getType());

        if (!TextUtils.isEmpty(task.getScenes())) {
            builder.append("&scenes=").append(task.getScenes());
        }

        return builder.toString();
    }
}
