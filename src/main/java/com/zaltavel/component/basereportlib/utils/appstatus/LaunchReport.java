/*
 * Reports foreground and background switches, each with how long the previous state lasted,
 * through one lazily created instance. init registers a listener with AppStatus. Each switch
 * stores the current time and reports the time since the opposite stamp, or zero while that stamp
 * is unset.
 */
package com.zaltavel.component.basereportlib.utils.appstatus;

import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.basereportlib.BRLReportApi;

/**
 * 简述：用户上报启动信息
 */

public class LaunchReport {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile LaunchReport mInstance;
    //退出时间戳，取名为：后台计时开始时间
    private long mLastExitTime = 0;
    //进入开始时间
    private long mLastEnterTime = 0;

    private LaunchReport() {
    }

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

    public void init() {
        AppStatus.getInstance().addChangeListener(new AppStatusChangeListener() {
            @Override
            public void onAppFirstCreate() {
                mLastEnterTime = System.currentTimeMillis();
                // A first launch has no earlier background period, so zero is reported.
                BRLReportApi.reportAppForeGround(0);
            }

            @Override
            public void onAppToBackground() {
                mLastExitTime = System.currentTimeMillis();
                // Reports the foreground time. For example, entering at 1000 and leaving at 4000
                // reports 3000.
                BRLReportApi.reportAppBackGround(mLastEnterTime != 0 ? System.currentTimeMillis() - mLastEnterTime : 0);
            }

            @Override
            public void onAppToFront() {
                mLastEnterTime = System.currentTimeMillis();
                BRLReportApi.reportAppForeGround(mLastExitTime != 0 ? System.currentTimeMillis() - mLastExitTime : 0);
            }
        });
    }
}
