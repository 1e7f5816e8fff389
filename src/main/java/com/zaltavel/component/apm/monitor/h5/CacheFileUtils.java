/*
 * Builds the path of the internal-storage folder that holds cached copies of the JS monitor
 * script.
 */
package com.zaltavel.component.apm.monitor.h5;

import android.content.Context;

import java.io.File;

public class CacheFileUtils {

    /**
     * 返回JS监控脚本的缓存目录（位于应用私有目录下）
     */
    public static String getJsMonitorDir(Context context) {
        return context.getFilesDir() + File.separator + "ApmMonitorJsCache";
    }


}
