/*
 * Callback for upload progress, receiving a progress value and a total.
 */
package com.zaltavel.component.netok.upload;

public interface UploadProgressListener
{
    void onProgress(long progress, long total);
}
