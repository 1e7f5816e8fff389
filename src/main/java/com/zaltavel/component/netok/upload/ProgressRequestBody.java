/*
 * Reports upload progress by wrapping a RequestBody. writeTo puts a counting sink between the
 * wrapped body and OkHttp's sink, so every chunk the body writes passes through it, is added to a
 * running count and triggers the listener with the bytes sent so far and the total.
 */
package com.zaltavel.component.netok.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and tells the listener, while it is written, how many bytes of the total
 * have gone out.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final UploadProgressListener mListener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write. A wrapped body that does not know its length returns -1, and the
        // listener then receives -1 as the total.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long mWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mWritten += byteCount;
                // Called on the thread that writes the request, after the chunk has gone to the
                // underlying sink.
                mListener.onProgress(mWritten, total);
            }
        });
        mRequestBody.writeTo(counting);
        // Pushes the bytes still held in the Okio buffer to the real sink; without this the last
        // chunk would be neither sent nor counted.
        counting.flush();
    }
}
