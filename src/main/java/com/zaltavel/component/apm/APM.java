/*
 * Holds static state that init fills once and the monitors read through the getters; before init
 * these give null, false or an empty seqNo. init is synchronized and guarded by sInitialized, so
 * only the first call with a non-null application takes effect, and later arguments are ignored.
 * Inside init all fields are set before any subsystem starts, so a monitor that calls back into
 * APM during start-up already sees the context, channel and uid source.
 */
package com.zaltavel.component.apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.apm.common.activitylifecycle.ActivityLifecycleManager;
import com.zaltavel.component.apm.common.getdata.IGetStringData;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.common.utils.UuidTools;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.log.APMLogUploader;
import com.zaltavel.component.apm.log.UploadResultListener;
import com.zaltavel.component.apm.monitor.crash.APMUncaughtExceptionHandler;
import com.zaltavel.component.apm.monitor.event.EventManager;
import com.zaltavel.component.apm.monitor.h5.ApmWebViewEvent;
import com.zaltavel.component.apm.monitor.h5.H5MonitorJsManager;
import com.zaltavel.component.apm.monitor.launch.LaunchReport;
import com.zaltavel.component.apm.report.ReportApi;
import com.zaltavel.component.apm.report.manager.ReportPublic;
import com.zaltavel.component.basereportlib.utils.BRLUtils;
import com.zaltavel.component.baseui.activitystack.AppStatus;

import java.io.File;
import java.util.List;

/**
 * The APM facade: its start, and what the monitors read of the app (context, versions, channel,
 * uid, the config).
 */
public class APM {

    private static final String APM_VERSION = "1.0.0";

    private static Context sContext;
    private static boolean sDebug;
    private static String sChannelId;
    /**
     * Empty until init replaces it with a random UUID, so a new value exists for each process that
     * calls init.
     */
    private static String sSeqNo = "";
    /**
     * The supplier is queried on every getUid call, so a sign-in or sign-out shows up without
     * calling init again.
     */
    private static IGetStringData sUid;
    private static ApmWebViewEvent sApmWebViewEvent;
    private static boolean sInitialized;

    private APM() {
    }

    /**
     * Starts APM once: the network with the session and token sources, the record cache and the
     * upload, the remote config of {@code nameSpace}/{@code token}, the app status and activity
     * lifecycle, the crash handler, the launch and foreground events and the H5 monitor script.
     * {@code uid}, {@code session} and {@code tokenId} give the current account's values.
     */
    public static synchronized void init(Application application, String nameSpace, String token, String channelId,
                                         boolean debug, IGetStringData uid, IGetStringData session,
                                         IGetStringData tokenId) {
        // A null application returns without setting the flag, so a later call that passes an
        // application can still start APM.
        if (sInitialized || application == null) {
            return;
        }
        sInitialized = true;
        sContext = application.getApplicationContext();
        sDebug = debug;
        sChannelId = channelId;
        sUid = uid;
        sSeqNo = UuidTools.getUUID();
        // The channel is also copied into ReportPublic for the report module.
        ReportPublic.sAppChannel = channelId;

        APMNetwork.init(sContext);
        APMNetwork.setDelegateSession(session);
        APMNetwork.setDelegateToken(tokenId);
        AppStatus.getInstance().setActivityLifeCallBack(application);
        ActivityLifecycleManager.register(application);
        DataCacheApi.init(sContext);
        ReportApi.init(sContext);
        APMConfigManager.init(sContext, nameSpace, token);
        // This replaces whatever default handler was set before this point; a handler installed
        // after init would in turn replace APM's.
        Thread.setDefaultUncaughtExceptionHandler(new APMUncaughtExceptionHandler());
        LaunchReport.getInstance().init();
        // The launch report is initialized before it is reported.
        LaunchReport.getInstance().report();
        EventManager.reportEvent(EventManager.APM_INIT);
        H5MonitorJsManager.getInstance(sContext).init();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static String getAppVersion() {
        return BRLUtils.getVersionName(sContext);
    }

    public static String getApmVersion() {
        return APM_VERSION;
    }

    public static String getChannelId() {
        return sChannelId;
    }

    public static String getUid() {
        // Null when init received no uid source; otherwise the supplier's current value.
        return sUid == null ? null : sUid.getStringData();
    }

    /** The id of this run of the app, sent with every request and upload. */
    public static String getSeqNo() {
        return sSeqNo;
    }

    public static APMConfig getAPMConfig() {
        return APMConfigManager.getConfig();
    }

    public static synchronized Object getApmWebViewEvent() {
        // Synchronized, so concurrent first callers share one lazily created instance.
        if (sApmWebViewEvent == null) {
            sApmWebViewEvent = new ApmWebViewEvent();
        }
        return sApmWebViewEvent;
    }

    /** The name that pages reach the monitor bridge under: the config's, else the default. */
    public static String getAmpLogJsBridgeName() {
        String jsName = APMConfigManager.getConfig().h5Page.jsName;
        // For example, a jsName of "" or null falls back to ApmWebViewEvent.INAME.
        return TextUtils.isEmpty(jsName) ? ApmWebViewEvent.INAME : jsName;
    }

    public static void setLogLevel(boolean enable, int level) {
        LogUtils.setLogLevel(enable, level);
    }

    public static void setDeviceId(Context context, String deviceId) {
        APMNetwork.setDeviceId(deviceId);
    }

    /** Uploads the files (a folder's files) with the description; the listener gets their urls. */
    public static void uploadLogFile(UploadResultListener listener, String desc, List<File> files) {
        APMLogUploader.upload(listener, desc, files);
    }
}
