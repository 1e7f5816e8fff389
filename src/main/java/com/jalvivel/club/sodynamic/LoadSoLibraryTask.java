/*
 * Main-thread task that loads the so file with System.load and reports the outcome to the
 * manager's listener. loadMode decides whether SoCompatibilityChecker.check runs before the load
 * or only after a failed one.
 */
package com.jalvivel.club.sodynamic;

import android.widget.Toast;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.io.File;

/**
 * 加载so库的任务
 *
 */
class LoadSoLibraryTask implements Runnable {

    final SoDynamicManager manager;
    final File soFile;

    LoadSoLibraryTask(SoDynamicManager manager, File soFile) {
        this.manager = manager;
        this.soFile = soFile;
    }

    @Override
    public void run() {
        // With a nonzero loadMode, System.load runs only when the check returns false. When it
        // returns true, the load is skipped and onSoSuccess is still called.
        if (SoDynamicManager.loadMode != 0) {
            if (!SoCompatibilityChecker.check(manager.context.getApplicationContext(), manager.soDir)) {
                try {
                    System.load(soFile.getAbsolutePath());
                } catch (Throwable t) {
                    manager.notifyError("[1011]");
                    Toast.makeText(manager.context, "加载插件异常", Toast.LENGTH_SHORT).show();
                    ErrorReportHelper.reportThrowable(90062300, t, 6);
                    return;
                }
            }
        } else {
            try {
                System.load(soFile.getAbsolutePath());
            } catch (Throwable t) {
                ErrorReportHelper.reportThrowable(90062300, t, 6);
                // The throwable is always reported here, but error [1011] and the toast follow
                // only if the check returns false. Otherwise execution falls through to
                // onSoSuccess.
                if (!SoCompatibilityChecker.check(manager.context.getApplicationContext(), manager.soDir)) {
                    manager.notifyError("[1011]");
                    Toast.makeText(manager.context, "加载插件异常", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (manager.listener != null) {
            manager.listener.onSoSuccess();
        }
    }
}
