/*
 * Builds and caches the common device, app and session attributes attached to report payloads,
 * through one lazily created shared instance. Some values can come from IGetStringData providers
 * that the host app registers with the setters. Others are read from the device through
 * BaseReportLibrary's context and BRLUtils, or taken from android.os.Build. Stable values are
 * cached on the first non-null read, while battery, storage, network and traffic values are read
 * again on every call. getSharedPublicJson puts a subset of these values into one JSONObject per
 * report-type group and keeps that object in a static field.
 */
package com.zaltavel.component.basereportlib.net.publicattr;

import android.os.Build;
import android.text.TextUtils;

import com.zaltavel.component.apm.common.getdata.IGetStringData;
import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.basereportlib.type.EnumReportType;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;
import com.zaltavel.component.basereportlib.utils.BRLUtils;

import com.zaltavel.component.tools.DeviceUtil;

import java.util.UUID;

import org.json.JSONObject;

public class BRLPublicAttr {
    private String agent;
    private String ua;
    private String terminalIp;//终端IP
    private String phoneMacAddress;//手机mac地址
    private String wifiMacAddress;//wifi mac地址
    private String bluetoothMacAddress;//蓝牙mac地址
    private String appSessionTokenId;//appTokenId
    private String netType;//网络类型
    private int isVpn;//是否vpn连接
    private int wifiCount;//已配置的wifi总个数
    private String wifiSSID;//wifi ssid
    private long totalFlowUsage;//总流量
    private long mobileFlowUsage;//移动网络流量
    private long wifiFlowUsage;//wifi流量
    /**
     * The value -1 means the root check has not run yet. getDeviceRoot replaces it with 0 or 1 on
     * the first call and never repeats the check.
     */
    private int deviceRoot = -1;//0:正常  1:root过
    private String deviceSerialNum;//设备序列号
    private long systemBootTime;//系统开机时间，单位秒
    private long hardDiskTotalSize;//硬盘总大小
    private long hardDiskUsedSize;//硬盘已用大小
    private int batteryValue;//电池电量
    private int batteryState;//电池充电状态
    private String deviceLanguage;//设备语言
    private String screenSize;//屏幕分辨率
    private String appId;//包名
    private String macId;//设备Id
    private String carrierName;//服务提供商名称
    private String icCardId;//ICCID，sim的序列号
    private String localTel;//本机号码
    private String androidId;//android 手机唯一ID
    private String imei;//国际移动设备身份码
    private String oaid;//open anonymous identification
    private long romReleaseTime;//系统ROM时间
    private int isOpenMobileSecurityPassword;//是否开启了手机解锁密码,1开启,0未开启
    /**
     * The value -1 means not resolved yet. getIsSimulator sets it to 0 or 1 on the first call and
     * keeps that answer from then on.
     */
    private int isSimulator = -1;//是否模拟器，1:模拟器,0:非模拟器

    /**
     * Getters ask these providers each time the value is needed. The exception is that carrier
     * name, serial number, ICCID, IMEI, phone number, simulator flag and mac id copy the
     * provider's answer into the matching cached field.
     */
    private IGetStringData iReferUrl;//上游页面
    private IGetStringData iUrl;//当前页面
    private IGetStringData iTokenId;//会话tokenId
    private IGetStringData iDeviceSerialNum;//设备序列号
    private IGetStringData iIcCardId;//ICCID，sim的序列号
    private IGetStringData iImei;//国际移动设备身份码
    private IGetStringData iLocalTel;//本机号码
    private IGetStringData iIsSimulator;//是否模拟器，"1":模拟器
    private IGetStringData iISC;//渠道标记
    private IGetStringData iLatitude;//上报时纬度
    private IGetStringData iLongitude;//上报时经度
    private IGetStringData iUid;//用户登录userId
    private IGetStringData iCarrierName;//服务提供商名称
    private IGetStringData iMacId;//设备Id
    private IGetStringData iOAID;//Android oaid
    private IGetStringData iChannelExtendInfo;//渠道扩展信息
    private IGetStringData iSessionId;//sessionId
    private IGetStringData iPageName;//当前页面名称
    private IGetStringData iPageType;//当前页面类型
    private IGetStringData iOSC;//app内部渠道

    /**
     * The holder class is only initialised on the first call here, so the single instance is
     * created lazily, and the JVM's class-initialisation lock makes sure only one is ever built.
     * The instance getters themselves take no lock.
     */
    public static BRLPublicAttr getInstance() {
        return BRLPublicAttr.SingletonClassInstance.instance;
    }

    /**
     * One cached payload per report-type group: USER_ACCESS, PAGE_BEHAVIOR, and every other type.
     * Each is built once and then reused for the life of the process.
     */
    private static JSONObject sPublicJson01;
    private static JSONObject sPublicJson02;
    private static JSONObject sPublicJson03;

    /**
     * The method is synchronized on the class, so two threads cannot both build the same group.
     * Because the cached object is returned itself, any keys a caller adds appear for every later
     * caller of that group. Attributes that change after the first build, such as a provider
     * registered later, are not picked up.
     */
    public synchronized static JSONObject getSharedPublicJson(int dataType) {
        if (dataType == EnumReportType.USER_ACCESS.getValue()) {
            if (sPublicJson01 == null) {
                sPublicJson01 = getsPublicJson(dataType);
            }
            return sPublicJson01;
        } else if (dataType == EnumReportType.PAGE_BEHAVIOR.getValue()) {
            if (sPublicJson02 == null) {
                sPublicJson02 = getsPublicJson(dataType);
            }
            return sPublicJson02;
        } else {
            if (sPublicJson03 == null) {
                sPublicJson03 = getsPublicJson(dataType);
            }
            return sPublicJson03;
        }
    }

    /**
     * Builds a fresh object and calls getInstance for every key. If a put throws, the keys added
     * before it are kept and the partial object is returned. With org.json, putting a null value
     * leaves the key out, so an unresolved attribute such as a null oaid is simply absent.
     */
    private synchronized static JSONObject getsPublicJson(int dataType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // PAGE_BEHAVIOR payloads get only carrier_name here, followed by app_id and mac_id
            // below.
            if (dataType == EnumReportType.PAGE_BEHAVIOR.getValue()) {
                jsonObject.put("carrier_name", BRLPublicAttr.getInstance().getCarrierName());
            } else if (dataType != EnumReportType.PAGE_MONITOR.getValue()) {
                jsonObject.put("device_root", BRLPublicAttr.getInstance().getDeviceRoot());
                jsonObject.put("device_system", BRLPublicAttr.getInstance().getDeviceSystem());
                jsonObject.put("device_system_version", BRLPublicAttr.getInstance().getDeviceSystemVersion());
                jsonObject.put("device_model", BRLPublicAttr.getInstance().getDeviceModel());
                jsonObject.put("device_brand", BRLPublicAttr.getInstance().getDeviceBrand());
                jsonObject.put("app_version", BRLPublicAttr.getInstance().getAppVersion());
                jsonObject.put("imei", BRLPublicAttr.getInstance().getImei());
                jsonObject.put("screen_size", BRLPublicAttr.getInstance().getScreenSize());
                jsonObject.put("app_channel", BRLPublicAttr.getInstance().getAppChannel());
                jsonObject.put("oaid", BRLPublicAttr.getInstance().getOAID());
                jsonObject.put("android_id", BRLPublicAttr.getInstance().getAndroidId());
                jsonObject.put("carrier_name", BRLPublicAttr.getInstance().getCarrierName());
            }
            // These two keys are added for every report type.
            jsonObject.put("app_id", BRLPublicAttr.getInstance().getAppId());
            jsonObject.put("mac_id", BRLPublicAttr.getInstance().getMacId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logE("dataType：" + dataType + " PublicJson:" + jsonObject.toString());
        }
        return jsonObject;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * Stays null while the context is unavailable, so a later call tries again. Once a non-null
     * value is read, it is never refreshed.
     */
    public String getAndroidId() {
        if (androidId == null) {
            if (BaseReportLibrary.getContext() != null) {
                androidId = BRLUtils.getAndroidID(BaseReportLibrary.getContext());
            }
        }
        return androidId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppChannelName() {
        return appChannelName;
    }

    public String getAppId() {
        if (appId == null) {
            if (BaseReportLibrary.getContext() != null) {
                appId = BaseReportLibrary.getContext().getPackageName();
            }
        }
        return appId;
    }

    /**
     * Calling generate first means the returned id is never null or empty. The same UUID is kept
     * for the life of the instance.
     */
    public String getAppSessionTokenId() {
        generateAppSessionTokenId();
        return appSessionTokenId;
    }

    /**
     * A new random UUID is made only when the current id is null or empty. Repeated calls leave an
     * existing id unchanged.
     */
    public void generateAppSessionTokenId() {
        if (appSessionTokenId == null || "".equals(appSessionTokenId)) {
            appSessionTokenId = UUID.randomUUID().toString();
        }
    }

    public String getAppVersion() {
        if (appVersion == null) {
            if (BaseReportLibrary.getContext() != null) {
                appVersion = BRLUtils.getVersionName(BaseReportLibrary.getContext());
            }
        }
        return appVersion;
    }

    /**
     * Not cached: the battery info is read on every call. With no context, the last value read is
     * returned, or 0 if none has been read.
     */
    public int getBatteryState() {
        if (BaseReportLibrary.getContext() != null) {
            batteryState = BRLUtils.getBatteryInfo(BaseReportLibrary.getContext()).status;
        }
        return batteryState;
    }

    public int getBatteryValue() {
        if (BaseReportLibrary.getContext() != null) {
            batteryValue = BRLUtils.getBatteryInfo(BaseReportLibrary.getContext()).level;
        }
        return batteryValue;
    }

    public String getBluetoothMacAddress() {
        if (bluetoothMacAddress == null) {
            if (BaseReportLibrary.getContext() != null) {
                bluetoothMacAddress = BRLUtils.getBluetoothMacAddress(BaseReportLibrary.getContext());
            }
        }
        return bluetoothMacAddress;
    }

    /**
     * Resolution order is the cached value, then the registered provider, then a device lookup.
     * Once any value is cached, a provider registered later is ignored.
     */
    public String getCarrierName() {
        if (carrierName != null) {
            return carrierName;
        }
        if (iCarrierName != null) {
            // The provider's answer is cached even if it is null. A null answer leaves the field
            // null, so the next call asks the provider again.
            carrierName = iCarrierName.getStringData();
            return carrierName;
        }
        if (BaseReportLibrary.getContext() != null) {
            carrierName = BRLUtils.getProviderName(BaseReportLibrary.getContext());
            // A failed device lookup is stored as an empty string so that the lookup is not
            // repeated. It then reaches the payload as "" rather than being left out.
            if (carrierName == null) {
                carrierName = "";
            }
        }
        return carrierName;
    }

    /**
     * Like the other provider-only getters, this has no fallback or cache and returns null when no
     * provider is set.
     */
    public String getChannelExtendInfo() {
        if (iChannelExtendInfo != null) {
            return iChannelExtendInfo.getStringData();
        }
        return null;
    }

    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public String getDeviceLanguage() {
        if (deviceLanguage == null) {
            if (BaseReportLibrary.getContext() != null) {
                deviceLanguage = BRLUtils.getLanguage(BaseReportLibrary.getContext());
            }
        }
        return deviceLanguage;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getDeviceSystem() {
        return "ANDROID";
    }

    /**
     * The root check runs without needing a context, and its result is fixed after the first call.
     */
    public int getDeviceRoot() {
        if (deviceRoot == -1) {
            deviceRoot = BRLUtils.isRootSystem() ? 1 : 0;
        }
        return deviceRoot;
    }

    /**
     * Follows the same order as getCarrierName: cached value, then provider, then device lookup
     * with null turned into "".
     */
    public String getDeviceSerialNum() {
        if (deviceSerialNum != null) {
            return deviceSerialNum;
        }
        if (iDeviceSerialNum != null) {
            deviceSerialNum = iDeviceSerialNum.getStringData();
            return deviceSerialNum;
        }
        if (BaseReportLibrary.getContext() != null) {
            deviceSerialNum = BRLUtils.getBuildSerial(BaseReportLibrary.getContext());
            if (deviceSerialNum == null) {
                deviceSerialNum = "";
            }
        }
        return deviceSerialNum;
    }

    public String getDeviceSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Reads the storage sizes again on every call and uses the first element of the array BRLUtils
     * returns.
     */
    public long getHardDiskTotalSize() {
        if (BaseReportLibrary.getContext() != null) {
            hardDiskTotalSize = BRLUtils.getFirstSDSize(BaseReportLibrary.getContext())[0];
        }
        return hardDiskTotalSize;
    }

    public long getHardDiskUsedSize() {
        if (BaseReportLibrary.getContext() != null) {
            long[] result = BRLUtils.getFirstSDSize(BaseReportLibrary.getContext());
            // The used size is the first element minus the second, read from a single call. For
            // example, {64000, 20000} gives 44000.
            hardDiskUsedSize = result[0] - result[1];
        }
        return hardDiskUsedSize;
    }

    public String getISC() {
        if (iISC != null) {
            return iISC.getStringData();
        }
        return null;
    }

    public String getIcCardId() {
        if (icCardId != null) {
            return icCardId;
        }
        if (iIcCardId != null) {
            icCardId = iIcCardId.getStringData();
            return icCardId;
        }
        if (BaseReportLibrary.getContext() != null) {
            icCardId = BRLUtils.getICCID(BaseReportLibrary.getContext());
            if (icCardId == null) {
                icCardId = "";
            }
        }
        return icCardId;
    }

    public String getImei() {
        if (imei != null) {
            return imei;
        }
        if (iImei != null) {
            imei = iImei.getStringData();
            return imei;
        }
        if (BaseReportLibrary.getContext() != null) {
            imei = BRLUtils.getIMEI(BaseReportLibrary.getContext());
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    public int getIsOpenMobileSecurityPassword() {
        if (BaseReportLibrary.getContext() != null) {
            isOpenMobileSecurityPassword = BRLUtils.isPhoneHasLock(BaseReportLibrary.getContext()) ? 1 : 0;
        }
        return isOpenMobileSecurityPassword;
    }

    /**
     * A missing provider fixes the result at 0 for good, so setIsSimulator has no effect after the
     * first call.
     */
    public int getIsSimulator() {
        if (isSimulator != -1) {
            return isSimulator;
        }
        if (iIsSimulator == null) {
            isSimulator = 0;
        } else {
            // Only the exact string "1" counts as a simulator. Null, "0" or any other text gives
            // 0.
            isSimulator = "1".equals(iIsSimulator.getStringData()) ? 1 : 0;
        }
        return isSimulator;
    }

    /**
     * Checked again on every call, and it does not need the context.
     */
    public int getIsVpn() {
        isVpn = BRLUtils.isVpnUsed() ? 1 : 0;
        return isVpn;
    }

    public String getLatitude() {
        if (iLatitude != null) {
            return iLatitude.getStringData();
        }
        return null;
    }

    public String getLocalTel() {
        if (localTel != null) {
            return localTel;
        }
        if (iLocalTel != null) {
            localTel = iLocalTel.getStringData();
            return localTel;
        }
        if (BaseReportLibrary.getContext() != null) {
            localTel = BRLUtils.getPhoneNum(BaseReportLibrary.getContext());
            if (localTel == null) {
                localTel = "";
            }
        }
        return localTel;
    }

    public String getLongitude() {
        if (iLongitude != null) {
            return iLongitude.getStringData();
        }
        return null;
    }

    /**
     * Resolution order matches getCarrierName, except that the device fallback is
     * DeviceUtil.getDeviceId. The String overload of setMacId can overwrite the cached value
     * directly.
     */
    public String getMacId() {
        if (macId != null) {
            return macId;
        }
        if (iMacId != null) {
            macId = iMacId.getStringData();
            return macId;
        }
        if (BaseReportLibrary.getContext() != null) {
            macId = DeviceUtil.getDeviceId(BaseReportLibrary.getContext());
            if (macId == null) {
                macId = "";
            }
        }
        return macId;
    }

    /**
     * Not cached: it takes element 1 of the traffic array on every call.
     */
    public long getMobileFlowUsage() {
        mobileFlowUsage = BRLUtils.getTrafficSize()[1];
        return mobileFlowUsage;
    }

    public String getNetType() {
        if (BaseReportLibrary.getContext() != null) {
            netType = BRLUtils.getNetworkType(BaseReportLibrary.getContext());
        }
        return netType;
    }

    /**
     * Because TextUtils.isEmpty is used, an empty provider answer is asked for again on each call,
     * not cached. With no provider, the result is null.
     */
    public String getOAID() {
        if (TextUtils.isEmpty(oaid)) {
            if (iOAID != null) {
                oaid = iOAID.getStringData();
            } else {
                oaid = null;
            }
        }
        return oaid;
    }

    public String getOSC() {
        if (iOSC != null) {
            return iOSC.getStringData();
        }
        return null;
    }

    public String getPageName() {
        if (iPageName != null) {
            return iPageName.getStringData();
        }
        return null;
    }

    public String getPageType() {
        if (iPageType != null) {
            return iPageType.getStringData();
        }
        return null;
    }

    public String getPhoneMacAddress() {
        if (phoneMacAddress == null) {
            if (BaseReportLibrary.getContext() != null) {
                phoneMacAddress = BRLUtils.getMacAddressMobile(BaseReportLibrary.getContext());
            }
        }
        return phoneMacAddress;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReferUrl() {
        if (iReferUrl != null) {
            return iReferUrl.getStringData();
        }
        return null;
    }

    /**
     * Zero is the not-yet-read marker. If BRLUtils returns 0, the lookup runs again on the next
     * call.
     */
    public long getRomReleaseTime() {
        if (romReleaseTime == 0) {
            romReleaseTime = BRLUtils.getRomTime();
        }
        return romReleaseTime;
    }

    /**
     * Needs at least two elements. For {1080, 2340} the result is "1080*2340". A null or shorter
     * array leaves the field null, so a later call tries again.
     */
    public String getScreenSize() {
        if (screenSize == null) {
            if (BaseReportLibrary.getContext() != null) {
                int[] size = BRLUtils.getScreenSize(BaseReportLibrary.getContext());
                if (size != null && size.length > 1) {
                    screenSize = size[0] + "*" + size[1];
                }
            }
        }
        return screenSize;
    }

    public String getSessionId() {
        if (iSessionId != null) {
            return iSessionId.getStringData();
        }
        return null;
    }

    /**
     * Zero means not yet read. The milliseconds are divided by 1000 with integer division, so
     * 3,600,500 gives 3600. It is computed only when a context exists and is then kept.
     */
    public long getSystemBootTime() {
        if (systemBootTime == 0) {
            if (BaseReportLibrary.getContext() != null) {
                // Attention: This time unit is ms
                systemBootTime = BRLUtils.getProofreadSystemBootTimeMillis() / 1000;
            }
        }
        return systemBootTime;
    }

    public String getTerminalIp() {
        if (terminalIp == null) {
            if (BaseReportLibrary.getContext() != null) {
                terminalIp = BRLUtils.getMobileIPAddress(BaseReportLibrary.getContext());
            }
        }
        return terminalIp;
    }

    public String getTokenId() {
        if (iTokenId != null) {
            return iTokenId.getStringData();
        }
        return null;
    }

    public long getTotalFlowUsage() {
        totalFlowUsage = BRLUtils.getTrafficSize()[0];
        return totalFlowUsage;
    }

    public String getUA() {
        return ua;
    }

    public String getUid() {
        if (iUid != null) {
            return iUid.getStringData();
        }
        return null;
    }

    public String getUrl() {
        if (iUrl != null) {
            return iUrl.getStringData();
        }
        return null;
    }

    public int getWifiCount() {
        if (BaseReportLibrary.getContext() != null) {
            wifiCount = BRLUtils.getConfiguredTotalCount(BaseReportLibrary.getContext());
        }
        return wifiCount;
    }

    /**
     * Both values come from one traffic array: element 0 minus element 1. For example, 500 total
     * and 120 mobile gives 380.
     */
    public long getWifiFlowUsage() {
        long[] result = BRLUtils.getTrafficSize();
        wifiFlowUsage = result[0] - result[1];
        return wifiFlowUsage;
    }

    /**
     * Read again on every call while a context exists. Otherwise the last value read is returned.
     */
    public String getWifiMacAddress() {
        if (BaseReportLibrary.getContext() != null) {
            wifiMacAddress = BRLUtils.getMacAddressMobile(BaseReportLibrary.getContext());
        }
        return wifiMacAddress;
    }

    public String getWifiSSID() {
        if (BaseReportLibrary.getContext() != null) {
            wifiSSID = BRLUtils.getSSID(BaseReportLibrary.getContext());
        }
        return wifiSSID;
    }

    /**
     * The app channel and name come only from their String setters. The app version is filled in
     * lazily by getAppVersion.
     */
    private String platform = "mobile";//端类型
    private String appChannel;//app渠道
    private String appChannelName;//渠道名称
    private String appVersion;//app版本

    /**
     * Each setter in this group logs a missing value but still stores it, so null or empty input
     * replaces the old value instead of being rejected.
     */
    public void setAgent(String agent) {
        if (TextUtils.isEmpty(agent)) {
            BRLLogUtils.logE("agent lost");
        }
        this.agent = agent;
    }

    public void setAppChannel(String appChannel) {
        if (TextUtils.isEmpty(appChannel)) {
            BRLLogUtils.logE("appChannel lost");
        }
        this.appChannel = appChannel;
    }

    public void setAppChannelName(String appChannelName) {
        if (TextUtils.isEmpty(appChannelName)) {
            BRLLogUtils.logE("appChannelName lost");
        }
        this.appChannelName = appChannelName;
    }

    /**
     * Registering a provider does not clear a carrier name that is already cached, so it only has
     * an effect if set before the first getCarrierName call.
     */
    public void setCarrierName(IGetStringData iCarrierName) {
        if (iCarrierName == null) {
            BRLLogUtils.logE("iCarrierName lost");
        }
        this.iCarrierName = iCarrierName;
    }

    public void setChannelExtendInfo(IGetStringData iChannelExtendInfo) {
        if (iChannelExtendInfo == null) {
            BRLLogUtils.logE("channelExtendInfo lost");
        }
        this.iChannelExtendInfo = iChannelExtendInfo;
    }

    public void setDeviceSerialNum(IGetStringData iDeviceSerialNum) {
        if (iDeviceSerialNum == null) {
            BRLLogUtils.logE("iDeviceSerialNum lost");
        }
        this.iDeviceSerialNum = iDeviceSerialNum;
    }

    public void setIMEI(IGetStringData iImei) {
        if (iImei == null) {
            BRLLogUtils.logE("iImei lost");
        }
        this.iImei = iImei;
    }

    public void setISC(IGetStringData iISC) {
        if (iISC == null) {
            BRLLogUtils.logE("isc lost");
        }
        this.iISC = iISC;
    }

    public void setIcCardId(IGetStringData iIcCardId) {
        if (iIcCardId == null) {
            BRLLogUtils.logE("iIcCardId lost");
        }
        this.iIcCardId = iIcCardId;
    }

    public void setIsSimulator(IGetStringData iIsSimulator) {
        if (iIsSimulator == null) {
            BRLLogUtils.logE("isSimulator lost");
        }
        this.iIsSimulator = iIsSimulator;
    }

    public void setLatitude(IGetStringData iLatitude) {
        if (iLatitude == null) {
            BRLLogUtils.logE("latitude lost");
        }
        this.iLatitude = iLatitude;
    }

    public void setLocalTel(IGetStringData iLocalTel) {
        if (iLocalTel == null) {
            BRLLogUtils.logE("iLocalTel lost");
        }
        this.iLocalTel = iLocalTel;
    }

    public void setLongitude(IGetStringData iLongitude) {
        if (iLongitude == null) {
            BRLLogUtils.logE("latitude lost");
        }
        this.iLongitude = iLongitude;
    }

    public void setMacId(IGetStringData iMacId) {
        if (iMacId == null) {
            BRLLogUtils.logE("macId lost");
        }
        this.iMacId = iMacId;
    }


    public void setOAID(IGetStringData iOAID) {
        if (iOAID == null) {
            BRLLogUtils.logE("oaid lost");
        }
        this.iOAID = iOAID;
    }

    public void setOSC(IGetStringData iOSC) {
        if (iOSC == null) {
            BRLLogUtils.logE("osc lost");
        }
        this.iOSC = iOSC;
    }

    public void setPageName(IGetStringData iPageName) {
        if (iPageName == null) {
            BRLLogUtils.logE("pageName lost");
        }
        this.iPageName = iPageName;
    }

    public void setPageType(IGetStringData iPageType) {
        if (iPageType == null) {
            BRLLogUtils.logE("pageType lost");
        }
        this.iPageType = iPageType;
    }

    public void setReferUrl(IGetStringData iReferUrl) {
        if (iReferUrl == null) {
            BRLLogUtils.logE("referUrl lost");
        }
        this.iReferUrl = iReferUrl;
    }

    public void setSessionId(IGetStringData iSessionId) {
        if (iSessionId == null) {
            BRLLogUtils.logE("sessionId lost");
        }
        this.iSessionId = iSessionId;
    }

    public void setTokenId(IGetStringData iTokenId) {
        if (iTokenId == null) {
            BRLLogUtils.logE("tokenId lost");
        }
        this.iTokenId = iTokenId;
    }

    public void setUA(String ua) {
        if (TextUtils.isEmpty(ua)) {
            BRLLogUtils.logE("ua lost");
        }
        this.ua = ua;
    }

    public void setUid(IGetStringData iUid) {
        if (iUid == null) {
            BRLLogUtils.logE("uid lost");
        }
        this.iUid = iUid;
    }

    public void setUrl(IGetStringData iUrl) {
        if (iUrl == null) {
            BRLLogUtils.logE("url lost");
        }
        this.iUrl = iUrl;
    }

    // 设置 macID
    public void setMacId(String macID) {
        // Writes the cached mac id directly, so later getMacId calls return it without asking the
        // provider. Passing null clears the cache, and the next getMacId call resolves the value
        // again.
        macId = macID;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first touched, which happens
     * in getInstance.
     */
    private static class SingletonClassInstance {
        private static final BRLPublicAttr instance = new BRLPublicAttr();
    }
}
