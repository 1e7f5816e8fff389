/*
 * Reports an app launch when the app comes back to the foreground after at least 30 seconds in the
 * background, and logs an event on each foreground and background move. It is a lazily created
 * singleton. init registers an app status listener. Its background callback records the exit time,
 * and its foreground callback compares the current time against it.
 */
package com.zaltavel.component.apm.monitor.launch;

import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.apm.monitor.event.EventManager;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.report.ReportApi;

public class LaunchReport {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile LaunchReport mInstance;

    public static LaunchReport getInstance() {
        if (mInstance == null) {
            synchronized (LaunchReport.class) {
                if (mInstance == null) {
                    mInstance = new LaunchReport();
                }
            }
        }

        return mInstance;
    }

    /** Have the user enter/exit time to go into the background, If less than this time to re entry, do not report this launch event.  */
    private static final long DISTRIBUTING_TIME_TO_LAUNCH = 30 * 1000;
    /**
     * Stays zero until the first move to the background, so the first foreground entry never
     * counts as a relaunch.
     */
    private long mLastExitTime = 0;

    private LaunchReport() {

    }


    public void init() {
        AppStatus.getInstance().addChangeListener(new AppStatusChangeListener() {
            @Override
            public void onAppFirstCreate() {

            }

            @Override
            public void onAppToFront() {
                EventManager.reportEvent("2");
                long now = System.currentTimeMillis();
                long deltaTime = now - mLastExitTime;
                // Example: the app goes to the background at 100000 ms. Coming back at 125000
                // gives 25000, so no report; coming back at 131000 gives 31000, so it reports.
                if (mLastExitTime != 0 && deltaTime >= DISTRIBUTING_TIME_TO_LAUNCH) {
                    report();
                }
            }

            @Override
            public void onAppToBackground() {
                mLastExitTime = System.currentTimeMillis();
                EventManager.reportEvent("3");
            }
        });
    }



    /**
     * Report the launch event.
     */
    public void report() {
        ReportApi.report(3, DataFactory.createLaunchRecord());
    }
}
