/*
 * Uploads log files through APM under a given name, wrapping the caller's listener in
 * ForwardingUploadListener first. Any Throwable during setup or the APM call is caught and logged
 * to xlog instead of propagating, and in that case the listener may never be called.
 */
package com.jalvivel.club.common.log;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.ImageStoreUtil;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.log.UploadResultListener;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUploader {
    private static final String TAG = "com.jalvivel.club.common.log.b";

    public static void uploadLogFile(String logPath, String fileName, UploadResultListener listener) {
        try {
            ForwardingUploadListener forwardingListener = new ForwardingUploadListener(listener);
            List<File> fileList = new ArrayList<File>();
            // An empty logPath leaves the file list empty, and that empty list is still passed to
            // APM.
            if (EmptyUtils.isNotEmpty(logPath)) {
                fileList.add(ImageStoreUtil.ensureDir(logPath));
            }
            APM.uploadLogFile(forwardingListener, fileName, fileList);
        } catch (Throwable e) {
            Log.e(TAG, android.util.Log.getStackTraceString(e));
        }
    }
}
