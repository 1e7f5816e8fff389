/*
 * The application object. onCreate records itself in static fields, reads the version name, the
 * channel and the stored device code, then starts the app's components in a fixed order: routing
 * before APM, the crash handlers after APM, and the network before the report, anti-fraud and
 * config steps. The rest is process-wide mutable state held in plain, unsynchronized fields with
 * getters and setters, reached through the static instance. initAppSdkInHome is guarded by a flag
 * so it runs once per process.
 */
package com.jalvivel.club.common.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.jalvivel.club.common.tools.AppInfoUtils;
import com.jalvivel.club.common.tools.ChannelUtils;
import com.jalvivel.club.common.tools.DeviceInfoUtil;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.tinker.TinkerHelper;
import com.jalvivel.club.flutter.engine.FlutterEngineManager;
import com.jalvivel.club.model.requestbody.bean.DomainConfigBean;
import com.jalvivel.club.startup2.AppBootstrap;
import com.jalvivel.club.startup2.AppInitializer;
import com.jalvivel.club.startup2.BuglyInitializer;
import com.jalvivel.club.startup2.JdCpsManager;
import com.jalvivel.club.startup2.WeexInitializer;
import com.jalvivel.club.startup2.ZenbedexManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.netok.protect.NetProtectManager;
import com.zaltavel.component.netok.upload.UploadEntity;
import com.zaltavel.component.report.UniversalReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: holds the process-wide state the app reads through {@link #getInstance()} and
 * runs the start sequence of the components in {@link #onCreate()}. The third-party SDKs wait for
 * the privacy consent and start from the home screen ({@link #initAppSdkInHome()}).
 */
public class BaseApp extends Application {

    /** Name space of the app in the report, error and anti-fraud services. */
    public static final String NAME_SPACE = "leka";

    /**
     * Set in onCreate, so this and sContext are null in code that runs before onCreate, such as
     * content providers.
     */
    public static BaseApp sInstance;
    public static Application sContext;

    private static Handler sMainHandler;
    /**
     * Starts as "" and is only ever assigned a non-null value, so callers never see null; it stays
     * "" if the package lookup fails or has no version name.
     */
    private static String sVersionStr = "";

    private String deviceUniqueCode;
    private String mixColor;
    private int channel;
    private String channelName;
    private boolean popedNewWelfare;
    private List<DomainConfigBean.DomainBean> domainConfig;
    private boolean checkDomain;
    /**
     * Starts as an empty list, unlike domainConfig, which stays null until it is set or first
     * added to.
     */
    private List<String> thirdAppSchemeList = new ArrayList<>();
    private int navHeight;
    private boolean hasNavigationBar;
    /**
     * Guards initAppSdkInHome so the SDKs start once per process.
     */
    private boolean sdkInHomeStarted;

    public static BaseApp getInstance() {
        return sInstance;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static String getVersionStr() {
        return sVersionStr;
    }

    /**
     * Compares the package name with the running process's name; the app's secondary processes
     * have different names, so this is false there.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(AppInfoUtils.getCurrentProcessName(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything started below that calls getInstance gets this object;
        // AppPreferences.getInstance, for one, depends on it.
        sInstance = this;
        sContext = this;
        sMainHandler = MainThreadUtils.getMainHandler();
        try {
            // A failure is logged and leaves sVersionStr at its earlier value.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            sVersionStr = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Channel code and name come from one lookup and stay fixed for the process, since neither
        // field has a setter.
        ChannelUtils.ChannelInfo channelInfo = ChannelUtils.getChannelInfo(this);
        channel = channelInfo.channelCode;
        channelName = channelInfo.channelName;
        // Written by DeviceCodeCallback when the server answers; read back here at each start.
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(this);
        // APM receives the device code below only when TextUtils.isEmpty says it is non-empty,
        // which treats null as empty.
        deviceUniqueCode = prefs.getString("device_unique_code");
        mixColor = prefs.getString("mix_color");

        // A run on this machine names the backend stand-in's address in backend.url (HttpsSwitch's
        // table reads it too): the report hosts and the crash SDK's server go there with the gateway.
        String backend = System.getProperty("backend.url");
        // When the property is absent, none of these setters run.
        if (backend != null) {
            UniversalReport.setBaseUrl(backend);
            BRLNetwork.setBaseUrl(backend);
            new APMNetwork().setBaseUrl(backend);
            UploadEntity.setBaseUrl(backend);
            CrashReport.setServerUrl(backend + "bugly");
        }
        // The Safe* facades look their provider up when they load, so the router comes first.
        AppInitializer.initRouter(this);
        // APM installs its own crash handler; the app's handler goes in after it and chains to it.
        APM.init(this, NAME_SPACE, "YOUR_APM_TOKEN", String.valueOf(channel), false, new AccountSessionProvider(this),
                new AccountIdProvider(this), new AccountTokenProvider(this));
        if (!TextUtils.isEmpty(deviceUniqueCode)) {
            APM.setDeviceId(this, deviceUniqueCode);
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // The hot-fix guard sees a crash first, then hands it on to the handler above.
        TinkerHelper.getInstance().initCrashHandler();
        // Everything below runs synchronously in onCreate, so its cost adds to start-up time
        // before the first activity is created.
        AppBootstrap.init2();
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.initActivityStack();
        initializer.initNetwork(this);
        NetProtectManager.getInstance().init();
        initializer.initReport(this);
        initializer.initAntiFraud(this);
        initializer.initWebView(this);
        WeexInitializer.init();
        FlutterEngineManager.getInstance().init(this);
        // The attributes are passed as provider objects rather than values, so the library reads
        // latitude, longitude, user key and emulator flag again whenever it needs them;
        // LatitudeProvider, for one, reads AppPreferences on every call.
        BaseReportLibrary.init(this, NAME_SPACE, null, new BaseReportLibrary.AttrBuilder()
                .setAppChannel(String.valueOf(channel))
                .setAppChannelName(channelName)
                .setLatitude(new LatitudeProvider(this))
                .setLongitude(new LongitudeProvider(this))
                .setUid(new AccountSessionKeyProvider(this))
                .setIsSimulator(new EmulatorFlagProvider(this, this)));
        FaceRecognizeManager.init(new FaceUploader(this));
        SafeLog.initialize(this, 0, getFilesDir().getAbsolutePath(), "log");
        initializer.requestConfig();
    }

    /**
     * Starts the third-party SDKs once the user has agreed to the privacy terms: HomeActivity
     * calls it first thing, StartActivity opens HomeActivity only after the consent.
     */
    public void initAppSdkInHome() {
        // Later calls return at once; nothing resets the flag, so the SDK calls below are not
        // repeated.
        if (sdkInHomeStarted) {
            return;
        }
        // Set before the SDK calls, so a call that throws still leaves the flag set and later
        // calls do not retry.
        sdkInHomeStarted = true;
        BuglyInitializer.initBugly();
        BuglyInitializer.initCrashReport();
        JdCpsManager.initJdSdk(this);
        PushManager.init(this);
    }

    /** After the phone permission is granted: the risk SDK and the stored IMEI. */
    public void initFMAgentAndImei() {
        ZenbedexManager.getInstance();
        DeviceInfoUtil.getDeviceId(false);
    }

    public Application getApplication() {
        return this;
    }

    public String getDeviceUniqueCode() {
        return deviceUniqueCode;
    }

    /**
     * Updates only this field; nothing here writes it to preferences, so the value read at the
     * next start is whatever is stored there.
     */
    public void setDeviceUniqueCode(String deviceUniqueCode) {
        this.deviceUniqueCode = deviceUniqueCode;
    }

    public String getMixColor() {
        return mixColor;
    }

    public void setMixColor(String mixColor) {
        this.mixColor = mixColor;
    }

    public int getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isPopedNewWelfare() {
        return popedNewWelfare;
    }

    public void setPopedNewWelfare(boolean popedNewWelfare) {
        this.popedNewWelfare = popedNewWelfare;
    }

    public List<DomainConfigBean.DomainBean> getDomainConfig() {
        return domainConfig;
    }

    public void setDomainConfig(List<DomainConfigBean.DomainBean> domainConfig) {
        this.domainConfig = domainConfig;
    }

    public void addDomainConfig(DomainConfigBean.DomainBean bean) {
        // Creates the list on the first add, so adding works whether or not setDomainConfig ran
        // first; setDomainConfig(null) followed by an add starts a fresh list.
        if (domainConfig == null) {
            domainConfig = new ArrayList<>();
        }
        domainConfig.add(bean);
    }

    public boolean isCheckDomain() {
        return checkDomain;
    }

    public void setCheckDomain(boolean checkDomain) {
        this.checkDomain = checkDomain;
    }

    public List<String> getThirdAppSchemeList() {
        return thirdAppSchemeList;
    }

    public void setThirdAppSchemeList(List<String> thirdAppSchemeList) {
        // Stores the caller's list itself, so later changes the caller makes to it show through
        // getThirdAppSchemeList, and passing null makes that getter return null.
        this.thirdAppSchemeList = thirdAppSchemeList;
    }

    public int getNavHeight() {
        return navHeight;
    }

    public void setNavHeight(int navHeight) {
        this.navHeight = navHeight;
    }

    public void setHasNavigationBar(boolean hasNavigationBar) {
        this.hasNavigationBar = hasNavigationBar;
    }
}
