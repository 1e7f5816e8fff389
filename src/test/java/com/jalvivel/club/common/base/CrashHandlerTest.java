/*
 * Calls the process's default uncaught-exception handler directly. A temporary security manager
 * makes checkExit throw, so the handler's exit shows up as a SecurityException that carries the
 * status. The test then polls the APM DataPool for a report containing 90069999 and checks that
 * the report holds the exception message. The APM config flags and the cleared pool are set first,
 * so the record found can only come from this crash.
 */
package com.jalvivel.club.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;

/**
 * An uncaught exception reaches the crash handler that the app's start installs; it is
 * reported as 90069999 and handed on, and the process then exits. The exit is refused here (a
 * security manager turns it into an exception) so that the run goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsReportedAndTheProcessExits() throws Exception {
        APMConfigManager.getConfig().error.enable = true;
        // The APM's own crash record is off in its config: it hands the crash on at once.
        APMConfigManager.getConfig().crash.enable = false;
        DataPool.clear();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so the only thing this manager blocks
        // is exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
            // Reached only if the handler returns without trying to exit.
            fail("the handler returned without exiting");
        } catch (SecurityException exit) {
            // The handler is expected to exit with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored in finally, even when the assertions fail.
            System.setSecurityManager(previous);
        }

        JSONObject record = null;
        // Polls for about five seconds because the record can land after the handler returns. Each
        // pass iterates a copy of the pool's list, not the list itself.
        for (int i = 0; i < 250 && record == null; i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            for (DataReport report : new ArrayList<>(DataPool.getList())) {
                if (report.data.contains("90069999")) {
                    record = new JSONObject(report.data);
                }
            }
        }
        assertTrue(record != null);
        assertTrue(record.toString(), record.toString().contains("boom"));
    }
}
