/*
 * Background thread that empties a set of directories and then reports the outcome on the main
 * thread. run walks each directory with deleteDirContents, then posts a CallbackRunner to the main
 * looper, which reads the callback field and calls it. The application context is kept only to
 * reach that looper.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.os.Handler;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.io.File;

public class DirCleanThread extends Thread {
    private Context appContext;
    private File[] dirs;

    /**
     * Package-visible so that CallbackRunner can read it on the main thread.
     */
    ResultCallback callback;

    public DirCleanThread(Context appContext, int module, ResultCallback callback, File... dirs) {
        this.callback = callback;
        this.dirs = dirs;
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void run() {
        super.run();
        try {
            for (File dir : dirs) {
                deleteDirContents(dir);
            }
            // true means only that no exception escaped, because the results of single deletes are
            // not checked. An exception skips the remaining directories and reports false.
            notifyResult(true);
        } catch (Exception e){
            ErrorReportHelper.reportThrowable(90061000, e, 6);

            notifyResult(false);
        }
    }

    private void notifyResult(boolean success) {
        new Handler(appContext.getMainLooper()).post(new CallbackRunner(this, success));
    }

    public interface ResultCallback{
        void onResult(boolean success);
    }

    /**
     * 递归 删除目录下的所有文件及子目录.  不删除该目录本身及名为cache的子目录
     *
     * @param dir 将要删除文件目录
     */
    public void deleteDirContents(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) { //判断是否为文件，是--> 删除
                // Read, write and execute permissions are opened for all users before the delete.
                f.setReadable(true, false);
                f.setExecutable(true, false);
                f.setWritable(true, false);
                f.delete(); //调用删除方法
            } else if (f.isDirectory()) { //否则：如果是文件夹，调用递归
                deleteDirContents(f);
                // A subdirectory named "cache" at any depth is emptied but kept. The directory
                // passed in is never removed.
                if (!f.getName().equals("cache")) { //不删除cache文件夹
                    f.delete();
                }

            }
        }
    }
}
