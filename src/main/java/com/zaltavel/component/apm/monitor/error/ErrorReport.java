/*
 * Receives non-fatal errors from three report overloads, each gated by the error.enable config
 * flag. A bean without a page URL gets the last value passed to setCurrentUrl. Calls from the main
 * thread move to a thread pool. reportEntity folds any throwable into the description, applies a
 * time-window rate limit, serializes the bean as type 5, and either sends it now or caches it.
 */
package com.zaltavel.component.apm.monitor.error;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.report.ReportApi;

import java.util.HashSet;

public class ErrorReport {
    public static final int ERROR_MSG_MAX_LENGTH=10000;
    public static final String WEEX_BUSINESS_ID="1002";
    public static final String H5_BUSINESS_ID="1001";
    public static final String DEFAULT_BUSINESS_ID="1000";

    /**
     * Length of the rate-limit window that starts at mLastTime.
     */
    private static final int TIME_INTERVAL=3000;//限流时间窗口（毫秒）
    /**
     * Repeats of an already seen message are only dropped once more than this many calls fall in
     * one window.
     */
    private static final int MAX_COUNT=5;

    /**
     * Message prefixes seen in the current window; they are read and changed only inside
     * synchronized isAvailable.
     */
    private static volatile HashSet<String> mHashSet=new HashSet<>();
    private static volatile long mLastTime;
    private static volatile int mCount;

    /**
     * Appends the throwable's text to errorDesc and nulls the throwable so it is converted once.
     * It returns null on failure, which isAvailable treats as a rejection.
     */
    private static ErrorBean convertBean(ErrorBean bean) {
        if (bean == null) return null;
        try {
            if (bean.throwable != null) {
                if (TextUtils.isEmpty(bean.errorDesc)) {
                    bean.errorDesc = DataFactory.throwableToString(bean.throwable);
                } else {
                    bean.errorDesc = bean.errorDesc + DataFactory.throwableToString(bean.throwable);
                }
                bean.throwable = null;
            }
        } catch (Throwable e) {
            LogUtils.e("ErrorReport", e);
            return null;
        }
        return bean;
    }

    private static  void execute(Runnable runnable){
        ThreadPoolUtils.execute(runnable);
    }
    /**
     * The message is errorDesc, or extendMsg when errorDesc is empty. Example: the same message
     * seven times within 3 s is handled this way. Call 1 opens the window, call 2 adds the key,
     * and calls 3 to 6 pass with mCount at 5 or below. Call 7 has mCount 6 and is dropped.
     */
    private static synchronized boolean isAvailable(ErrorBean bean){
        if(bean==null){
            return false;
        }
        String msg=null;
        if(TextUtils.isEmpty(bean.errorDesc)){
            msg=bean.extendMsg;
        }else{
            msg=bean.errorDesc;
        }

        if(TextUtils.isEmpty(msg)){
            return false;
        }

        long time=System.currentTimeMillis();
        if(mLastTime==0){
            mLastTime=time;
        }else{
            if(time<(mLastTime+TIME_INTERVAL)){
                mCount++;
                // Messages that share their first 50 characters count as the same key.
                String key=msg.length()>50?msg.substring(0,50):msg;
                // A key not yet seen always passes, however high mCount is.
                if(!mHashSet.add(key)&&mCount>MAX_COUNT){
                    return false;
                }
            }else{
                // The window has expired: this call passes and restarts it, and its key is not
                // recorded.
                mLastTime=time;
                mCount=0;
                mHashSet.clear();
            }
        }

        return true;
    }
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A null throwable is dropped.
     */
    public static void report(String businessId, String errorCode, Throwable throwable, String extendMsg, String errorType, boolean upNow) {
       if(!APMConfigManager.getConfig().error.enable){
           return;
       }
        if (throwable == null) return;
        ErrorBean bean = new ErrorBean();
        bean.errorType = errorType;
        bean.errorCode = errorCode;
        bean.businessId = businessId;
        bean.throwable = throwable;
        bean.extendMsg = extendMsg;
        report(bean, upNow);
    }

    private static void reportEntity(ErrorBean bean, boolean upNow) {
        // convertBean changes bean in place, so the serialized bean below already holds the folded
        // trace.
        if (!isAvailable(convertBean(bean))) {
            return;
        }
        final String json = DataFactory.createErrorRecord(bean);
        if (json == null) return;
        // Sends type 5 immediately, or otherwise stores it in the cache.
        if (upNow) {
            ReportApi.report(5, json);
        } else {
            DataCacheApi.saveData(5, json);
        }
    }

    /**
     * Default pageUrl for beans that arrive without one; the last setter wins.
     */
    private static String mCurrentUrl = "";

    public static void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    public static void report(String businessId, String errorCode, String errorDesc, String extendMsg, String errorType, boolean upNow) {
        if(!APMConfigManager.getConfig().error.enable){
            return;
        }
        // An empty description is dropped.
        if (TextUtils.isEmpty(errorDesc)) return;
        ErrorBean bean = new ErrorBean();
        bean.errorType = errorType;
        bean.errorCode = errorCode;
        bean.businessId = businessId;
        bean.errorDesc = errorDesc;
        bean.extendMsg = extendMsg;
        report(bean, upNow);
    }

    public static void report(final ErrorBean bean, final boolean upNow) {
        if(!APMConfigManager.getConfig().error.enable){
            return;
        }
        if (bean == null) return;

        // Filled in before the thread switch, so it records the URL at call time.
        if (TextUtils.isEmpty(bean.pageUrl))
            bean.pageUrl = mCurrentUrl;
        // Main-thread callers hand the work to the pool; other threads do it themselves.
        if (isMainThread()) {
            execute(new Runnable() {
                @Override
                public void run() {
                    reportEntity(bean, upNow);
                }
            });
        } else {
            reportEntity(bean, upNow);
        }
    }
}
