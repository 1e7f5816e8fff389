/*
 * Builds and caches one shared JSONObject of device, app and network fields. The first call fills
 * every field. Later calls refresh only the probe channel, location, network type and Wi-Fi name,
 * and return the same object. The method is synchronized, so concurrent first calls build only one
 * object. Callers all hold that object, so each later call's updates show up for them too.
 */
package com.zaltavel.component.antifraud.http;

import android.content.Context;
import android.os.Build;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.extra.AntiDevice;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;
import com.zaltavel.component.tools.NetHelper;
import com.zaltavel.component.baseinterface.IBaseMap;

import org.json.JSONObject;

/**
 * Describe: 共用字段
 */

public class ReportPublic {

    /**
     * Null until the first call creates it, then reused for the life of the process.
     */
    private static JSONObject sPublicJson;

    /**
     * 获取可以共享的字段集合
     */
    public static synchronized JSONObject getSharedPublicJson() {
        // Any exception is logged, and the object is returned as filled so far. sPublicJson is
        // assigned before the first put, so once it exists every later call takes the refresh
        // branch.
        try {
            Context context = AntiSDK.getContext();
            if (sPublicJson == null) {
                /**
                 * 所有可以共享的字段集合
                 */
                sPublicJson = new JSONObject();
                //设备是否Root
                sPublicJson.put("device_root", AntiDevice.isRootSystem() ? 1 : 0);
                //设备系统类型
                sPublicJson.put("device_system", "Android");
                //设备系统版本，比如：7.1.1等
                sPublicJson.put("device_system_version", Build.VERSION.RELEASE);
                //设备型号
                sPublicJson.put("device_model", Build.MODEL);
                //设备品牌，比如：HUAWEI等
                sPublicJson.put("device_brand", Build.BRAND);
                //应用包名
                String packageName = context.getPackageName();
                sPublicJson.put("app_id", packageName);
                //App版本
                sPublicJson.put("app_version", AntiExtraUtil.getAppVersionName());
                //渠道
                sPublicJson.put("app_channel", IBaseMap.getString("app_channel",""));
                //经度，纬度
                sPublicJson.put("longitude", IBaseMap.getString("longitude", ""));
                // IBaseMap values default to "" when unset.
                sPublicJson.put("latitude", IBaseMap.getString("latitude", ""));
                //数据采集探针渠道
                sPublicJson.put("fs_channel", IBaseMap.getString("_DTAG", ""));
                //设备ID
                sPublicJson.put("mac_id", AntiDevice.getDeviceId(context));
                //imei
                sPublicJson.put("imei", AntiDevice.getIMEI(context));
                //local_tel
                sPublicJson.put("local_tel", AntiDevice.getPhoneNum(context));
                //carrier_name
                sPublicJson.put("carrier_name", NetHelper.getProviderName(context));
                //screen_size
                int[] wh = AntiDevice.getScreenSize(context);
                // Joins the two entries with "*", e.g. {1080, 2340} gives "1080*2340".
                String value =  wh[0] + "*" + wh[1];
                sPublicJson.put("screen_size", value);

                //网络类型
                String networkType = NetHelper.getNetworkType(context);
                sPublicJson.put("net_type", networkType);
                //WIFI信息，非 wifi 网络时为空
                if ("wifi".equalsIgnoreCase(networkType)) {
                    sPublicJson.put("wifi", NetHelper.getSSID(context));
                } else {
                    sPublicJson.put("wifi", "");
                }
            } else {
                //重新进行赋值，这里的字段可能会发生变动
                //数据采集探针渠道
                sPublicJson.put("fs_channel", IBaseMap.getString("_DTAG", ""));
                //经度，纬度
                sPublicJson.put("longitude", IBaseMap.getString("longitude", ""));
                sPublicJson.put("latitude", IBaseMap.getString("latitude", ""));
                //网络类型
                String networkType = NetHelper.getNetworkType(context);
                sPublicJson.put("net_type", networkType);
                //WIFI信息
                if ("wifi".equalsIgnoreCase(networkType)) {
                    sPublicJson.put("wifi", NetHelper.getSSID(context));
                } else {
                    sPublicJson.put("wifi", "");
                }
            }
        } catch (Exception e) {
            AntiExtraUtil.logE(AntiSDK.getTag(), "getSharedPublicJson", e);
        }
        return sPublicJson;
    }
}
