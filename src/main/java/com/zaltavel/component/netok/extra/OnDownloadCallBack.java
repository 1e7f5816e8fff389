/*
 * Download callback that yields a File, with a progress hook that does nothing unless a subclass
 * overrides it.
 */
package com.zaltavel.component.netok.extra;

import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.io.File;

public abstract class OnDownloadCallBack extends OnNetCallBack<File> {

    public void onProgress(long readCount, long contentLength, boolean hasFinished) {

    }
}
