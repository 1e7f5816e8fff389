/*
 * Records page browses for activities and fragments. reportActivity and reportFragment choose a
 * page name, referrer, enter time and extend object and queue them through enqueueBrowse, then
 * save page-view and dwell data for pages that are not web pages. enqueueBrowse wraps the data in
 * a PageBrowseBean and runs a PageBrowseTask on UniversalReport's dispatch thread, which calls
 * sendBrowse to build a one-item ReportWrapper. The static enabled flag and the batch settings,
 * changed through configure, are shared by all callers.
 */
package com.jalvivel.club.analytics.pagebrowse;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.base.BaseWebFragment;
import com.jalvivel.club.web.view.WebViewActivity;
import com.jalvivel.club.weex.WXPageActivity;
import com.jalvivel.club.weex.WeexFragment;
import com.zaltavel.component.apm.monitor.pagedwell.PageDwellManager;
import com.zaltavel.component.apm.monitor.pageview.PageViewManager;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseBean;
import com.zaltavel.component.report.DispatchThread;
import com.zaltavel.component.report.ReportWrapper;
import com.zaltavel.component.report.UniversalReport;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageBrowseReporter {
    private static boolean enabled = true;
    /**
     * Defaults to 15 records per batch and 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static int batchSize = 15;
    private static long batchIntervalMs = 5 * 60 * 1000;

    /**
     * Runs on the dispatch thread. A null bean, or a bean that converts to null JSON, is dropped.
     * Immediate records pass 0 for the two values that otherwise take batchSize and
     * batchIntervalMs.
     */
    static void sendBrowse(PageBrowseBean bean, boolean immediately, boolean backup) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = bean.convert2JSONObject();
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        ReportWrapper reportWrapper = null;
        if (immediately) {
            reportWrapper = new ReportWrapper(1, jsonArray, null, 0, 0, backup);
        } else {
            reportWrapper = new ReportWrapper(1, jsonArray, null, batchSize, batchIntervalMs, backup);
        }
        UniversalReport.offer(reportWrapper);
    }

    /**
     * Nothing is validated here. Batch values are read when a task runs, so tasks that are queued
     * but not yet run also pick up the new values.
     */
    public static void configure(boolean pageBrowseEnable, int pageBrowseBatchSize, long pageBrowseBatchIntervalMs) {
        enabled = pageBrowseEnable;
        batchSize = pageBrowseBatchSize;
        batchIntervalMs = pageBrowseBatchIntervalMs;
    }

    /**
     * Only BaseActivity instances that opt in through isActivityReport are recorded.
     */
    public static void reportActivity(final Activity activity) {
        if (!enabled) {
            return;
        }

        if (activity == null) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        // page browse
        final BaseActivity context = (BaseActivity) activity;
        if (!context.isActivityReport()) {
            return;
        }
        String crtPageUrlOrName = context.getCrtUrlOrName();
        JSONObject extend = new JSONObject();
        try {
            extend.put("crtPageName", activity.getClass().getSimpleName());
        } catch (Exception e) {
            // A failed put is reported, and the browse is still queued with whatever extend holds.
            reportError(e);
        }
        // Activity browses are always queued as non-immediate with backup on.
        enqueueBrowse(crtPageUrlOrName, context.getReferUrl(), context.getEnterTime(), extend, false, true);

        // report pv（1 原生页，2 网页，3 weex 页）
        int pageType = 1;
        if (activity instanceof WebViewActivity) {
            pageType = 2;
        } else if (activity instanceof WXPageActivity) {
            // A non-empty report key replaces the page name only for page-view and dwell data,
            // because the browse was already queued under the original name.
            String cionCode = ((WXPageActivity) activity).getReportKey();
            if (!TextUtils.isEmpty(cionCode)) {
                crtPageUrlOrName = cionCode;
            }
            pageType = 3;
        }
        // Web pages (type 2) get no page-view or dwell record here.
        if (pageType != 2) {
            PageViewManager.saveData(crtPageUrlOrName, pageType, context.getClass().getName());

            // Dwell time runs from the activity's enter time to now.
            PageDwellManager.saveData(crtPageUrlOrName, context.getEnterTime(), System.currentTimeMillis(), pageType);
        }
    }

    /**
     * Records only a BaseFragment that is hosted in a BaseActivity and has opted in. enabled is
     * checked inside enqueueBrowse only, so page-view and dwell data are still saved when browsing
     * is disabled.
     */
    public static void reportFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        if (!(fragment instanceof BaseFragment)) {
            return;
        }
        if (!(fragment.getActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseFragment context = (BaseFragment) fragment;
        if (!context.getIsCrtFragmentReport()) {
            return;
        }
        String crtPageUrlOrName = context.getCrtUrlOrName();
        AbsActivity parent = (BaseActivity) context.getActivity();
        String parentName = parent.getClass().getSimpleName();
        String crtPageName = fragment.getClass().getSimpleName();
        String crtUrl = parent.getCurrentUrl();

        JSONObject extend = new JSONObject();
        try {
            // With no current URL, the name is the activity's simple name. Otherwise it is
            // "Parent;Fragment", for example "MainActivity;HomeFragment".
            if (TextUtils.isEmpty(crtUrl)) {
                extend.put("crtPageName", parentName);
            } else {
                extend.put("crtPageName", parentName + ";" + crtPageName);
                // 有网页地址时，不是 http(s) 地址的页面名改用当前网页地址
                if (TextUtils.isEmpty(crtPageUrlOrName) || (!crtPageUrlOrName.startsWith("http://") && !crtPageUrlOrName.startsWith("https://"))) {
                    crtPageUrlOrName = crtUrl;
                }
            }
        } catch (Exception e) {
            reportError(e);
        }
        enqueueBrowse(crtPageUrlOrName, context.getReferUrl(), context.getEnterTime(), extend, false, true);

        // report pv
        int pageType = 1;
        if (context instanceof BaseWebFragment) {
            pageType = 2;
        } else if (context instanceof WeexFragment) {
            String cionCode = ((WeexFragment) context).getReportKey();
            if (!TextUtils.isEmpty(cionCode)) {
                crtPageUrlOrName = cionCode;
            }
            pageType = 3;
        }
        if (pageType != 2) {
            PageViewManager.saveData(crtPageUrlOrName, pageType, parent.getClass().getName());
            // Unlike in reportActivity, a failure while saving dwell data is swallowed here.
            try {
                PageDwellManager.saveData(crtPageUrlOrName, context.getEnterTime(), System.currentTimeMillis(), pageType);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * 向页面加载发送线程发送埋点数据
     */
    public static void enqueueBrowse(String crtPageUrlOrName, String referUrlOrName, long enterTime, JSONObject extend, boolean isImmediateReport, boolean backup) {

        if (!enabled) {
            return;
        }

        // When there is no dispatch thread, the browse is dropped silently. A null extend becomes
        // an empty object, so the bean always carries one.
        DispatchThread baseThread = UniversalReport.getDispatchThread();
        if (baseThread != null) {
            if (extend == null) {
                extend = new JSONObject();
            }
            PageBrowseBean pageBrowseBean = new PageBrowseBean(
                    crtPageUrlOrName, referUrlOrName, enterTime, extend
            );
            baseThread.execute(new PageBrowseTask(pageBrowseBean, isImmediateReport, backup));
        }
    }

    /**
     * Every throwable caught in this class is reported under the same fixed code, with 0 as the
     * last argument.
     */
    public static void reportError(Throwable throwable) {
        ErrorReportHelper.reportThrowable(90003713, throwable, 0);
    }
}
