/*
 * InputStream that serves the bytes of an image url through Glide's download cache. Nothing is
 * fetched until the first read, which asks Glide for the cached file and opens it; later reads go
 * straight to that file.
 */
package com.jalvivel.club.common.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GlideImageStream extends InputStream {
    private Context context;
    private boolean opened = false;
    private InputStream stream = null;
    private String url;

    public GlideImageStream(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void close() throws IOException {
        // Closes the file stream only if one was opened; an unread stream needs nothing else.
        super.close();
        InputStream inputStream = this.stream;
        if (inputStream != null) {
            inputStream.close();
        }
    }

    /**
     * Opens the Glide-cached file for the url on first read, then reads from it.
     */
    @Override
    public int read() throws IOException {
        // While no file is open, every read tries again, since the field stays null after a
        // failure.
        InputStream inputStream = this.stream;
        if (inputStream == null) {
            if (!(this.context == null || TextUtils.isEmpty(this.url))) {
                try {
                    // submit().get() blocks the calling thread until Glide has downloaded the file
                    // or failed.
                    File file = (File) Glide.with(this.context).downloadOnly().load(this.url).submit().get();
                    if (file != null && file.isFile() && file.canRead() && file.exists()) {
                        this.stream = new FileInputStream(file);
                    }
                } catch (Exception e) {
                    // A failed download is reported with code 90033006 and read then ends the
                    // stream.
                    ErrorReportHelper.reportThrowable(90033006, e, 3);
                }
            }
        }
        if (!this.opened) {
            this.opened = true;
        }
        InputStream inputStream2 = this.stream;
        if (inputStream2 == null) {
            // -1 tells callers the stream is at its end, which is also what a null context, empty
            // url or unusable file produce.
            return -1;
        }
        return inputStream2.read();
    }
}
