/*
 * Holds the process-wide state of a reporting library and sets it up in one init call whose body
 * runs at most once. That call stores the namespace and key and the application context, starts
 * several listeners, and copies the suppliers from an AttrBuilder into the BRLPublicAttr
 * singleton. Report beans reach the single BRLDispatchThread through offer. Init creates that
 * thread. A network config request fills sConfigMap, and modifyConfig then hands each report
 * type's item to PageBehavior, UserAccess or PageMonitor. Before init, offer and
 * clearPoolAndReport do nothing, because the dispatch thread is still null.
 */
package com.zaltavel.component.basereportlib;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;
import com.zaltavel.component.apm.common.getdata.IGetStringData;
import com.zaltavel.component.basereportlib.net.strategy.BRLConfigItem;
import com.zaltavel.component.basereportlib.net.strategy.BRLConfigResolverBean;
import com.zaltavel.component.basereportlib.net.strategy.BRLConfigScene;
import com.zaltavel.component.basereportlib.strategy.PageBehavior;
import com.zaltavel.component.basereportlib.strategy.PageMonitor;
import com.zaltavel.component.basereportlib.strategy.UserAccess;
import com.zaltavel.component.basereportlib.thread.BRLDispatchThread;
import com.zaltavel.component.basereportlib.type.EnumReportType;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;
import com.zaltavel.component.basereportlib.utils.BRLPhoneStateManager;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.basereportlib.utils.appstatus.LaunchReport;
import com.zaltavel.component.basereportlib.utils.screenshot.ScreenShotManager;

import java.util.Map;

/**
 * 上报的正真初始化类
 */

public class BaseReportLibrary {
    /**
     * Copied from init's arguments and null until init runs; it is public and mutable, so any code
     * can read it or overwrite it.
     */
    public static String sHippoKey;
    public static String sNameSpace;
    /**
     * Set to the application context rather than an Activity, so this static field does not hold
     * on to a screen; it is null before init.
     */
    private static  Context sContext;
    /**
     * Created only inside init; offer and clearPoolAndReport check it for null instead of failing.
     */
    private static BRLDispatchThread sDispatchThread;
    /**
     * Keyed by EnumReportType.getValue(); it stays null until the config request succeeds, and
     * init uses that null to decide whether to send the request.
     */
    private static Map<Integer, BRLConfigItem> sConfigMap;
    private static  boolean sIsDebug;
    private static  boolean sIsShowData;
    /**
     * Set to true before any other setup step in init, so every later call returns at once
     * whatever happened during the first one.
     */
    private static boolean sIsInitialized;
    /**
     * Only stored and handed out in this file; it may be null if setErrorListener was never
     * called.
     */
    private static BRLErrorListener sErrorListener;

    public static Context getContext() {
        return sContext;
    }

    public static boolean isShowData() {
        return sIsShowData;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static BRLErrorListener getErrorListener() {
        return sErrorListener;
    }


    /**
     * 放入队列,等待上报
     *
     * @param baseReportBean
     */

    public static void offer(BaseBRLBean baseReportBean) {
        // Null beans are ignored rather than queued.
        if (baseReportBean == null) {
            return;
        }

        // Before init the bean is discarded, not buffered for later.
        if (sDispatchThread != null) {
            sDispatchThread.offer(baseReportBean);
        }
    }
    /**
     * Delegates to the dispatch thread and is a no-op before init.
     */
    public static void clearPoolAndReport(){
        if (sDispatchThread != null) {
            sDispatchThread.clearPoolAndReport();
        }
    }

    /**
     * 获取配置信息
     */

    private static void getStrategyFromNet() {
        // The request is asynchronous, so the strategies keep their existing settings until
        // onSuccess runs; a failure is only logged, leaving sConfigMap null.
        BRLNetwork.doScene(new BRLConfigScene(), BRLConfigResolverBean.class, new APMOnNetCallBack<BRLConfigResolverBean>() {
            @Override
            public void onSuccess(BRLConfigResolverBean bean) {
                // A null bean leaves any earlier map and strategy settings untouched.
                if (bean == null) {
                    return;
                }
                // Replaces the whole map before applying it, so modifyConfig always works on the
                // latest response.
                sConfigMap = bean.mConfigMap;
                modifyConfig();
                BRLLogUtils.logD("getConfigFromNet----->onSuccess");
            }

            @Override
            public void onFailed(Throwable throwable) {
                BRLLogUtils.logD("getConfigFromNet----->onFailed" + (throwable == null ? "" : throwable.getMessage()));
            }

        });

    }

    /**
     * 设置 各上报策略的 配置
     */

    private static void modifyConfig() {
        BRLLogUtils.logD("modify report config");
        // It can still be null here if the response bean carried no map.
        if (sConfigMap == null) {
            return;
        }

        // Walks every enum constant and looks up its integer value in the map; for example, if the
        // map holds an item under PAGE_MONITOR's value, PageMonitor.setConfig receives it, while a
        // constant with no entry keeps its current config.
        EnumReportType[] types = EnumReportType.values();
        for (EnumReportType event : types) {
            int eventKey = event.getValue();

            BRLConfigItem item = sConfigMap.get(eventKey);
            if (item != null) {
                switch (event) {
                    case PAGE_BEHAVIOR:
                        PageBehavior.setConfig(item);
                        break;
                    case USER_ACCESS:
                        UserAccess.setConfig(item);
                        break;
                    case PAGE_MONITOR:
                        PageMonitor.setConfig(item);
                        break;
                    // Report types other than these three may appear in the map but get no config
                    // here.
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 初始化
     * @param application Context
     * @param nameSpace 项目名称
     * @param HippoKey hippo key值
     * @param attrBuilder 设置上报参数
     */

    public static synchronized void init(@NonNull Application application, String nameSpace, String HippoKey, AttrBuilder attrBuilder) {

        // The method is synchronized, so only the first caller gets past this point; arguments
        // from later calls, including a different attrBuilder, are ignored.
        if (sIsInitialized) {
            return;
        }
        sNameSpace = nameSpace;
        sHippoKey = HippoKey;
        sIsInitialized = true;
        // The application context is kept so that the static field does not reference the
        // Application argument's subclass state or any Activity.
        sContext = application.getApplicationContext();
        // 生成用户会话
        BRLPublicAttr.getInstance().generateAppSessionTokenId();

        // Initialised before getStrategyFromNet further down sends its request through BRLNetwork.
        BRLNetwork.init(sContext);
        //设置 activity 生命周期的 监听
        AppStatus.getInstance().setActivityLifeCallBack(application);
        //start 电话状态的 监听
        BRLPhoneStateManager.getInstance().startPhoneStateListener(application);

        //公共 属性设置
        if (attrBuilder != null) {
            // Each attribute is set even if the builder never received it, so unset ones are
            // passed on as null; channel, channel name, agent and UA are fixed strings, while the
            // rest are IGetStringData suppliers.
            BRLPublicAttr.getInstance().setAppChannel(attrBuilder.appChannel);
            BRLPublicAttr.getInstance().setAppChannelName(attrBuilder.appChannelName);
            BRLPublicAttr.getInstance().setAgent(attrBuilder.agent);
            BRLPublicAttr.getInstance().setOSC(attrBuilder.osc);
            BRLPublicAttr.getInstance().setISC(attrBuilder.isc);
            BRLPublicAttr.getInstance().setLatitude(attrBuilder.latitude);
            BRLPublicAttr.getInstance().setLongitude(attrBuilder.longitude);
            BRLPublicAttr.getInstance().setUid(attrBuilder.uid);
            //公共属性 添加 本地电话
            BRLPublicAttr.getInstance().setLocalTel(attrBuilder.localTel);
            BRLPublicAttr.getInstance().setCarrierName(attrBuilder.carrierName);
            BRLPublicAttr.getInstance().setMacId(attrBuilder.macId);
            BRLPublicAttr.getInstance().setIMEI(attrBuilder.imei);
            BRLPublicAttr.getInstance().setDeviceSerialNum(attrBuilder.deviceSerialNum);
            BRLPublicAttr.getInstance().setIcCardId(attrBuilder.icCardId);
            BRLPublicAttr.getInstance().setUrl(attrBuilder.url);
            BRLPublicAttr.getInstance().setPageName(attrBuilder.pageName);
            BRLPublicAttr.getInstance().setReferUrl(attrBuilder.referUrl);
            BRLPublicAttr.getInstance().setPageType(attrBuilder.pageType);
            BRLPublicAttr.getInstance().setIsSimulator(attrBuilder.isSimulator);
            BRLPublicAttr.getInstance().setChannelExtendInfo(attrBuilder.channelExtendInfo);
            BRLPublicAttr.getInstance().setSessionId(attrBuilder.sessionId);
            BRLPublicAttr.getInstance().setTokenId(attrBuilder.tokenId);
            BRLPublicAttr.getInstance().setUA(attrBuilder.ua);
            BRLPublicAttr.getInstance().setOAID(attrBuilder.oaid);
        }

        // 线程处理 数据库 表 还是 本地数据 （上报动作）
        if (null == sDispatchThread) {
            // Only one dispatch thread is ever created, and reportStartAndDbData is called on it
            // right away.
            sDispatchThread = new BRLDispatchThread(sContext);
            sDispatchThread.reportStartAndDbData(3000L);
        }
        // 请求 从网络 获取 Config 配置 params
        if (sConfigMap == null) {
            // Because the init body runs once, this effectively fires on the first init, unless a
            // config map was already present.
            getStrategyFromNet();
        }

        // 截屏注册监听和启动
        ScreenShotManager.getInstance().startScreenShotListener(sContext);

        // Runs last, after the dispatch thread and the public attributes are in place.
        LaunchReport.getInstance().init();
    }
    /**
     * A fluent holder read only by init: each setter stores one value and returns this so calls
     * can be chained, and any field never set stays null.
     */
    public  static class AttrBuilder {
        private String appChannel;
        private String appChannelName;
        private String agent;
        private IGetStringData osc;
        private IGetStringData isc;
        private IGetStringData latitude;
        private IGetStringData longitude;
        private IGetStringData uid;
        private IGetStringData macId;
        private IGetStringData imei;
        private IGetStringData localTel;  // 本地电话号码
        private IGetStringData carrierName;
        private IGetStringData deviceSerialNum;
        private IGetStringData icCardId;
        private IGetStringData url;
        private IGetStringData pageName;
        private IGetStringData referUrl;
        private IGetStringData pageType;
        private IGetStringData isSimulator;
        private IGetStringData channelExtendInfo;
        private IGetStringData sessionId;
        private IGetStringData tokenId;
        private  String ua;
        private  IGetStringData oaid;

        public AttrBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public AttrBuilder setAppChannelName(String appChannelName) {
            this.appChannelName = appChannelName;
            return this;
        }
        public  AttrBuilder setUrl(IGetStringData url){
            this.url = url;
            return this;
        }
        public  AttrBuilder setPageName(IGetStringData pageName){
            this.pageName = pageName;
            return this;
        }
        public  AttrBuilder setReferUrl(IGetStringData referUrl){
            this.referUrl = referUrl;
            return this;
        }
        public AttrBuilder setPageType(IGetStringData pageType){
            this.pageType = pageType;
            return this;
        }

        public AttrBuilder setAgent(String agent) {
            this.agent = agent;
            return this;
        }

        public AttrBuilder setOSC(IGetStringData OSC) {
            this.osc = OSC;
            return this;
        }

        public AttrBuilder setImei(IGetStringData imei) {
            this.imei = imei;
            return this;
        }

        public AttrBuilder setIsc(IGetStringData isc) {
            this.isc = isc;
            return this;
        }

        public AttrBuilder setLatitude(IGetStringData latitude) {
            this.latitude = latitude;
            return this;
        }

        public AttrBuilder setLongitude(IGetStringData longitude) {
            this.longitude = longitude;
            return this;
        }

        public AttrBuilder setUid(IGetStringData uid) {
            this.uid = uid;
            return this;
        }
        public  AttrBuilder setMacId(IGetStringData macId){
            this.macId = macId;
            return  this;
        }
        public  AttrBuilder setLocalTel(IGetStringData localTel){
            this.localTel = localTel;
            return  this;
        }
        public  AttrBuilder setCarrierName(IGetStringData carrierName){
            this.carrierName = carrierName;
            return  this;
        }
        public AttrBuilder setDeviceSerialNum(IGetStringData deviceSerialNum){
            this.deviceSerialNum = deviceSerialNum;
            return this;
        }
        public AttrBuilder setIcCardId(IGetStringData icCardId){
            this.icCardId = icCardId;
            return this;
        }
        public AttrBuilder setIsSimulator(IGetStringData isSimulator){
            this.isSimulator = isSimulator;
            return  this;
        }
        public AttrBuilder setChannelExtendInfo(IGetStringData channelExtendInfo){
            this.channelExtendInfo = channelExtendInfo;
            return this;
        }
        public AttrBuilder setSessionId(IGetStringData sessionId){
            this.sessionId = sessionId;
            return this;
        }
        public AttrBuilder setTokenId(IGetStringData tokenId){
            this.tokenId = tokenId;
            return this;
        }
        public AttrBuilder setUA(String ua){
            this.ua  = ua;
            return this;
        }
        public AttrBuilder setOaid(IGetStringData oaid){
            this.oaid = oaid;
            return this;
        }
    }




    /**
     * This flag and the ones below are plain static fields with no locking; they can be set before
     * or after init and are independent of it.
     */
    public  static void setDebug(boolean debug) {
        sIsDebug = debug;
    }

    public  static void setIsShowData(boolean isShowData) {
        sIsShowData = isShowData;
    }

    public static void setErrorListener(BRLErrorListener errorListener) {
        sErrorListener = errorListener;
    }
}
