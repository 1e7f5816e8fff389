/*
 * Holds one snapshot of download progress. Completion means the two counts are equal, so 0 of 0
 * already counts as done.
 */
package com.zaltavel.component.baseinterface.net;

/**
 * Progress of a download: bytes written and the total.
 */
public class DownloadStatus {

    private final long mDownloadSize;
    private final long mTotalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
    }

    public boolean isDownloadCompleted() {
        return mDownloadSize == mTotalSize;
    }
}
