/*
 * Downloads an update APK for AppUpdateService, streaming the OkHttp response into the file the
 * service creates. Results go back through the service's handler: what 1 carries a failure text, 2
 * an integer percent, and 3 the finished file. Progress is shared with the service through its
 * progress field.
 */
package com.jalvivel.club.core.update;

import android.os.Message;

import com.jalvivel.club.R;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ApkDownloadCallback implements Callback {
    final AppUpdateService service;

    ApkDownloadCallback(AppUpdateService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message msg = Message.obtain();
        // what 1 is used for failures; here the payload is the exception's message.
        msg.what = 1;
        msg.obj = e.getMessage();
        this.service.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An error status is a failed download, not an APK.
        if (response.body() == null || !response.isSuccessful()) {
            if (response.body() != null) {
                // Closing the body releases the connection even though nothing is read.
                response.body().close();
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = this.service.getString(R.string.app_update_fail);
            this.service.handler.sendMessage(msg);
            return;
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = this.service.createApkFile();
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;

                // The float division keeps small fractions; for example, 512 of 2048 bytes gives
                // 25. total is the server's declared length.
                int progress = (int) (sum * 1.0f / total * 100);
                // A message goes out only when the whole percent changes, so the handler sees at
                // most one per percent step rather than one per 2 KB chunk.
                if (this.service.progress != progress) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = progress;
                    this.service.handler.sendMessage(msg);
                    this.service.progress = progress;
                }
            }
            // Flushed before announcing completion, so the file handed over in what 3 holds every
            // byte written.
            fos.flush();
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = file.getAbsoluteFile();
            this.service.handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtils.e("AppUpdateService", e);
            // Failures while writing skip the handler and show the failure notification directly,
            // so what 1 is never sent for them.
            this.service.showFailNotification(this.service.getString(R.string.app_update_fail));
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                LogUtils.e("AppUpdateService", e);
            }
        }
    }
}
