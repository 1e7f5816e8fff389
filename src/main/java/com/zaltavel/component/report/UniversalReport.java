/*
 * Static entry point for the reporting component. initialize keeps the application context,
 * creates one DispatchThread that receives offered reports and first schedules the rows already in
 * the database, and starts a background thread that checks common parameters and fetches the
 * per-type config map. Config consumers register through addConfigListener: they are called at
 * once if the map is loaded, otherwise queued until the fetch succeeds. offer, offerIndependent
 * and backup2Database forward to the dispatch thread and do nothing before initialize has created
 * it. Logging goes through SafeLog and exception reports through SafeErrorReport.
 */
package com.zaltavel.component.report;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.report.http.ReportConfigItem;
import com.zaltavel.component.report.http.ReportConfigResolverBean;
import com.zaltavel.component.report.http.ReportConfigScene;

import java.util.LinkedList;
import java.util.Map;

/**
 * 统一日志监控平台供外部调用类
 * 对外接口的唯一入口
 */
public class UniversalReport {

    public static final String TAG = "UniversalReport";
    //此处使用application的上下文，无需考虑内存泄漏。
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    @SuppressLint("StaticFieldLeak")
    private static DispatchThread sDispatchThread;
    /**
     * Null until the config request succeeds, and it stays null if the request fails; a later
     * initialize call starts another fetch only while it is still null.
     */
    private static Map<Integer, ReportConfigItem> sConfigMap;

    /**
     * Listeners waiting for the config map; each one is removed as it is notified, so it is called
     * at most once.
     */
    private static LinkedList<ReportListener> sListeners = new LinkedList<>();
    private static String sBaseUrl;

    /**
     * 添加日志类型配置监听
     *
     * @param listener 监听
     */
    public static void addConfigListener(ReportListener listener) {
        if (listener == null) {
            return;
        }
        // Once the map is loaded the listener is called directly and never queued; while waiting,
        // the contains check keeps one listener from being queued twice and then notified twice.
        if (sConfigMap != null) {
            listener.onConfigPrePared(sConfigMap);
        } else if (!sListeners.contains(listener)) {
            sListeners.addLast(listener);
        }
    }

    private static void checkArgs() {
        // Missing parameters only produce warnings; the config fetch that follows still runs.
        if (!IBaseMap.containsKey("app_version")) {
            logW(TAG, "need IBaseMap.APP_VERSION");
        }
        if (!IBaseMap.containsKey("app_channel")) {
            logW(TAG, "need IBaseMap.APP_CHANNEL");
        }
        if (!IBaseMap.containsKey("longitude")) {
            logW(TAG, "need IBaseMap.LONGITUDE");
        }
        if (!IBaseMap.containsKey("latitude")) {
            logW(TAG, "need IBaseMap.LATITUDE");
        }
        if (!IBaseMap.containsKey("_DTAG")) {
            logW(TAG, "need IBaseMap.D_TAG");
        }
    }

    /**
     * 获取后台日志平台的配置
     */
    private static void getConfigFromNet() {
        ReportConfigScene scene = new ReportConfigScene();
        // sBaseUrl is read here on the background thread, so setBaseUrl must be called before
        // initialize for the config request to use it.
        scene.setBaseUrl(sBaseUrl);
        SafeRequest.doScene(scene, ReportConfigResolverBean.class, new OnNetCallBack<ReportConfigResolverBean>() {
            @Override
            public void onFailed(NetworkException e) {
                logE(TAG, "getConfigFromNet----->onFailed", e);
            }

            @Override
            public void onSuccess(ReportConfigResolverBean resolverBean) {
                // If the response carries a null map, the loop below still empties the queue but
                // calls no listener, so those listeners are lost.
                sConfigMap = resolverBean.mConfigMap;
                while (sListeners.size() > 0) {
                    ReportListener listener = sListeners.removeFirst();
                    if (listener != null && sConfigMap != null) {
                        listener.onConfigPrePared(sConfigMap);
                    }
                }
                logI(TAG, "getConfigFromNet----->onSuccess");
            }
        });
    }

    /**
     * Returns null both before the config arrives and for a type that has no entry in the map.
     */
    public static ReportConfigItem getConfigItem(int type) {
        if (sConfigMap == null) {
            return null;
        }
        return sConfigMap.get(type);
    }

    public static Map<Integer, ReportConfigItem> getConfigMap() {
        return sConfigMap;
    }

    /**
     * 获取当前全局上下文
     * 各模块可直接调用，无需自行维护上下文
     *
     * @return 全局上下文
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * The host of the report requests instead of the component host (a server on this machine in
     * tests); null keeps the component host. Ends with '/'.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    static String getBaseUrl() {
        return sBaseUrl;
    }

    public static DispatchThread getDispatchThread() {
        return sDispatchThread;
    }

    /**
     * 初始化，内部自行维护数据
     *
     * @param context        全局上下文，一般传入Application
     * @param maxCacheSize   最大本地缓存数
     * @param uploadListSize 实时上传的日志列表大小
     * @param uploadRetry    上传重试次数
     */
    public static void initialize(Context context, int maxCacheSize, int uploadListSize, int uploadRetry) {
        // Only the first context is kept, and it must be non-null, because getApplicationContext
        // is called on it; later contexts are ignored.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }

        // The sizes and retry count take effect only on the first call; a repeat initialize keeps
        // the existing thread.
        if (sDispatchThread == null) {
            sDispatchThread = new DispatchThread(sContext, maxCacheSize, uploadListSize, uploadRetry);
            //延迟3秒提交数据库中的旧数据
            sDispatchThread.reportOldAndSchedule(3000);
        }
        if (sConfigMap == null) {
            //检查公共参数并拉取配置
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkArgs();
                    getConfigFromNet();
                }
            }).start();
        }
    }

    /**
     * 打印e级别日志信息，通过统一app日志打印
     *
     * @param tag       标签
     * @param msg       日志信息
     * @param throwable 异常堆栈信息
     */
    public static void logE(String tag, String msg, Throwable throwable) {
        SafeLog.e(tag, msg, throwable);
    }

    /**
     * 打印i级别日志信息，通过统一app日志打印
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    public static void logI(String tag, String msg) {
        SafeLog.i(tag, msg);
    }

    /**
     * 打印w级别日志信息，通过统一app日志打印
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    public static void logW(String tag, String msg) {
        SafeLog.w(tag, msg);
    }

    /**
     * 提交自定义上传内容
     *
     * @param infos 需要上传信息实体数组{@link ReportWrapper}
     */
    public static void offer(ReportWrapper... infos) {
        // A call with no arguments passes an empty array on; only an explicit null array is
        // dropped here.
        if (infos == null) {
            return;
        }
        if (sDispatchThread != null) {
            sDispatchThread.offer(infos);
        }
    }

    /**
     * 独立上传
     *
     * @param info 数据
     */
    public static void offerIndependent(ReportWrapper info) {
        if (info == null) {
            return;
        }
        if (sDispatchThread != null) {
            sDispatchThread.offerIndependent(info);
        }
    }

    /**
     * 应用退出时调用
     *
     * @param listener 监听，可置空
     */
    public static void onAppExit(onExitListener listener) {
        if (sDispatchThread != null) {
            // Without a dispatch thread there is nothing to back up, so the listener is told the
            // backup is done right away.
            sDispatchThread.onAppExit(listener);
        } else {
            if (listener != null) {
                listener.backupDone();
            }
        }
    }

    /**
     * 设置全局上下文，推荐直接注入Application
     *
     * @param context 全局上下文
     */
    public static void setContext(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * 上传异常日志
     *
     * @param scene     场景字段
     * @param throwable 异常信息
     */
    public static void uploadException(int scene, Throwable throwable) {
        if (throwable instanceof NetworkException) {
            NetworkException netEx = (NetworkException) throwable;
            //忽略错误码1007
            if (netEx.getErrorCode() == 1007) {
                return;
            }
        }
        SafeErrorReport.report(scene, throwable, 7);
    }

    /**
     * 备份上传日志到本地数据库
     *
     * @param info 日志数据
     */
    public void backup2Database(ReportWrapper info) {
        // An instance method, although it uses only static state, so callers need a
        // UniversalReport instance to reach it.
        if (sDispatchThread != null) {
            sDispatchThread.backup2Database(info);
        }
    }

    /**
     * 应用退出时的备份完成回调
     */
    public interface onExitListener {

        void backupDone();

    }

}
