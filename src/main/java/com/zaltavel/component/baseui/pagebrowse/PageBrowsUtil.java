/*
 * Turns page-view events from AbsActivity and AbsFragment instances into page-browse records and
 * hands them to an IReport service looked up through ARouter. Both component-specific report
 * methods gather a page URL or name, a refer URL, an enter time and a crtPageName entry. They then
 * call the general report method, which builds a PageBrowseBean on the caller's thread. That
 * method queues offer on ThreadPoolUtils, where the bean is turned into JSON and submitted. The
 * static settings from init and setConfig apply to every later report.
 */
package com.zaltavel.component.baseui.pagebrowse;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.report.IReport;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.baseui.AbsFragment;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageBrowsUtil {
    private static final String TAG = "PageBrows--detailInfo--";
    /**
     * Batch limits passed to IReport for non-immediate reports, defaulting to 180000 and 15;
     * setConfig replaces both.
     */
    private static long sMaxDelay = 3 * 60 * 1000;
    private static int sMaxHold = 15;
    private static int mReportType = 1;
    /**
     * Global switch checked by every public report overload, so false drops a report before any
     * bean is built or queued.
     */
    private static boolean isReport = true;
    /**
     * Filled by init and looked up again in offer while still null; when the lookup yields null,
     * that record is dropped and the next offer tries again.
     */
    private static IReport mReport;

    public static void init(int reportType){
        mReportType = reportType;
       mReport = ARouter.getInstance().navigation(IReport.class);
    }
    private PageBrowsUtil() {}

    /**
     * Runs on a pool thread and wraps the single record in a one-element JSONArray. An immediate
     * report uses hold 0 and delay 0 instead of sMaxHold and sMaxDelay.
     */
    private static void offer(PageBrowseBean bean, boolean isImmediately, boolean isBackup){
        if(bean == null) return;
        JSONObject jsonObject = bean.convert2JSONObject();
        if(jsonObject == null){
            return;
        }
        SafeLog.i(TAG, jsonObject.toString());
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        if(mReport == null){
            mReport = ARouter.getInstance().navigation(IReport.class);
        }
        if(mReport != null){
            if (isImmediately){
                mReport.report(mReportType, jsonArray, 0,0L, isBackup,null);
            }else{
                mReport.report(mReportType, jsonArray, sMaxHold,sMaxDelay, isBackup,null);
            }
        }

    }

    /**
     * Reports only AbsActivity instances whose isActivityReport is true, using the URL or name,
     * refer URL and enter time read from the activity, with the activity's simple class name as
     * crtPageName.
     */
    public static void report(Activity activity) {
        if(!isReport) return;
        if(activity == null) return;
        if(!(activity instanceof AbsActivity)) return;
        AbsActivity absActivity = (AbsActivity) activity;
        if(!absActivity.isActivityReport()) return;

        String url = absActivity.getCrtUrlOrName();
        String referUrl = absActivity.getReferUrl();
        long enterTime = absActivity.getEnterTime();
        // 定义公共参数
        String crtPageName = activity.getClass().getSimpleName();
        JSONObject extenInfo = new JSONObject();
        try {
            extenInfo.put("crtPageName", crtPageName);
        } catch (Exception e) {
            uploadException(e);
        }
        report(activity, url, referUrl, enterTime, extenInfo, false,true);
    }

    public static void setConfig(boolean isReport, int maxHold, long maxDelay) {
        PageBrowsUtil.isReport = isReport;
        sMaxHold = maxHold;
        sMaxDelay = maxDelay;
        SafeLog.i("PageBrowsUtil","isReport="+isReport+";maxHold="+maxHold+";maxDelay="+maxDelay);

    }
    public static void uploadException(Throwable throwable){
        SafeErrorReport.report(90100002,throwable,10);
    }
    /**
     * Reports a fragment as a page of its host activity; the fragment must be an AbsFragment with
     * reporting enabled, hosted by an AbsActivity.
     */
    public static void report(Fragment fragment) {

        if(!isReport) return;
        if (fragment == null) {
            return;
        }
        if (!(fragment instanceof AbsFragment)) {
            return;
        }
        if (!(fragment.getActivity() instanceof AbsActivity)) {
            return;
        }
        AbsFragment absFragment = (AbsFragment) fragment;
        AbsActivity absActivity = (AbsActivity) fragment.getActivity();
        if (!absFragment.getIsCrtFragmentReport()) {
            return;
        }
        // 定义url
        String url = absFragment.getCrtUrlOrName();
        String referUrl = absFragment.getReferUrl();

        long enterTime = absFragment.getEnterTime();


        // Whether the host activity has its own current URL decides both the crtPageName format
        // and which URL is reported.
        String crtUrlOrName = absActivity.getCurrentUrl();

        // 定义公共参数
        String crtPageName = absActivity.getClass().getSimpleName();
        String fragmentName = fragment.getClass().getSimpleName();

        JSONObject extenInfo = new JSONObject();
        try {

            if (!TextUtils.isEmpty(crtUrlOrName)) {
                crtPageName = crtPageName + ";" + fragmentName;
                extenInfo.put("crtPageName", crtPageName);
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    crtUrlOrName = url;
                }

            } else {
                extenInfo.put("crtPageName", crtPageName);
                crtUrlOrName = url;
            }
        } catch (Exception e) {
            // If building extenInfo fails, the fragment's own URL or name is reported instead of
            // the activity's.
            uploadException(e);
            crtUrlOrName = url;
        }
        report((Activity) absActivity, crtUrlOrName, referUrl, enterTime, extenInfo, false,true);

    }
    /**
     * The bean is created here, before queuing, so its leave time is the moment of this call
     * rather than when the pool thread runs. A null extendInfo is replaced with an empty object.
     */
    public static void report(Activity activity, String currentUrl, String referUrl,
                              long enterTime, JSONObject extendInfo, boolean isImmediately,boolean isBackup) {
        if(!isReport) return;
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }

        PageBrowseBean pageBrowseBean = new PageBrowseBean(currentUrl, referUrl, enterTime, extendInfo);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                offer(pageBrowseBean, isImmediately,isBackup);
            }
        });

    }
}
