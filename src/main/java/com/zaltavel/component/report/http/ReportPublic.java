/*
 * Builds the "public" block of device and app fields attached to report uploads. One static
 * JSONObject is cached. The first call fills every field; later calls refresh only the fields that
 * can change (fraud channel tag, location, network type and Wi-Fi SSID). The method is
 * synchronized, so concurrent callers never fill or refresh the object at the same time.
 */
package com.zaltavel.component.report.http;

import android.content.Context;
import android.os.Build;

import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.report.UniversalReport;
import com.zaltavel.component.tools.DeviceStickyInfo;
import com.zaltavel.component.tools.DeviceUtil;
import com.zaltavel.component.tools.NetHelper;

import org.json.JSONObject;

public class ReportPublic {

    /**
     * Created lazily. Callers receive this same instance rather than a copy, so any change they
     * make is seen by every later caller.
     */
    private static JSONObject sPublicJson;

    public static synchronized JSONObject getSharedPublicJson() {
        try {
            Context context = UniversalReport.getContext();
            // A null object means this is the first call, so every field is filled in. Otherwise
            // only the changeable fields are overwritten in place.
            if (sPublicJson == null) {
                sPublicJson = new JSONObject();
                //设备是否越狱/Root
                sPublicJson.put("device_root", DeviceUtil.isRootSystem() ? 1 : 0);
                //操作系统
                sPublicJson.put("device_system", "Android");
                //操作系统版本
                sPublicJson.put("device_system_version", Build.VERSION.RELEASE);
                //手机型号
                sPublicJson.put("device_model", Build.MODEL);
                //手机品牌
                sPublicJson.put("device_brand", Build.BRAND);
                //APP的packge_name或bundle_id
                sPublicJson.put("app_id", context.getPackageName());
                //app版本
                sPublicJson.put("app_version", IBaseMap.getString("app_version", ""));
                //app渠道
                sPublicJson.put("app_channel", IBaseMap.getString("app_channel", ""));

                sPublicJson.put("longitude", IBaseMap.getString("longitude", ""));
                sPublicJson.put("latitude", IBaseMap.getString("latitude", ""));

                //反欺诈渠道
                sPublicJson.put("fs_channel", IBaseMap.getString("_DTAG", ""));
                //mac地址
                sPublicJson.put("mac_id", DeviceUtil.getDeviceId(context));
                //国际移动用户识别码
                sPublicJson.put("imei", DeviceStickyInfo.getIMEI(context));
                //手机号码
                sPublicJson.put("local_tel", DeviceUtil.getPhoneNum(context));
                //运营商名称
                sPublicJson.put("carrier_name", NetHelper.getProviderName(context));
                //屏幕大小
                int[] wh = DeviceUtil.getScreenSize(context);
                // Joins the first two array entries with '*'. For example, {1080, 2340} becomes
                // "1080*2340".
                sPublicJson.put("screen_size", wh[0] + "*" + wh[1]);
                //网络类型
                String netType = NetHelper.getNetworkType(context);
                sPublicJson.put("net_type", netType);
                //WiFi SSID
                if ("wifi".equalsIgnoreCase(netType)) {
                    sPublicJson.put("wifi", NetHelper.getSSID(context));
                } else {
                    sPublicJson.put("wifi", "");
                }
            } else {
                // These values are read again on every call because they can change between
                // uploads while the device fields above stay fixed.
                sPublicJson.put("fs_channel", IBaseMap.getString("_DTAG", ""));
                sPublicJson.put("longitude", IBaseMap.getString("longitude", ""));
                sPublicJson.put("latitude", IBaseMap.getString("latitude", ""));
                //网络类型
                String netType = NetHelper.getNetworkType(context);
                sPublicJson.put("net_type", netType);
                //WiFi SSID
                if ("wifi".equalsIgnoreCase(netType)) {
                    sPublicJson.put("wifi", NetHelper.getSSID(context));
                } else {
                    sPublicJson.put("wifi", "");
                }
            }
        } catch (Exception e) {
            // Any exception stops filling at that point and is reported with this code. The partly
            // filled object is still cached and returned, and later calls refresh only the
            // changeable fields, so anything skipped on the first call stays absent.
            UniversalReport.uploadException(90070001, e);
        }
        return sPublicJson;
    }

}
