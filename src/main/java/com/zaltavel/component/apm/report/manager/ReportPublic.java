/*
 * Builds the public fields attached to every upload: device, app, SDK, user, location and carrier
 * data. The object is built once and cached. Later calls update only the fields that can change
 * while the app runs, and every caller gets the same shared object. sLongitude, sLatitude and
 * sAppChannel are set from outside and read on each call.
 */
package com.zaltavel.component.apm.report.manager;

import com.zaltavel.component.tools.DeviceUtil;
import com.zaltavel.component.basereportlib.utils.BRLUtils;
import android.content.Context;
import android.os.Build;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * Desc    : 公共属性
 */
public class ReportPublic {
    private static JSONObject sPublicJson;
    public static String sLongitude;//经度
    public static String sLatitude;//纬度
    public static String sAppChannel;//APP渠道

    /**
     * synchronized on the class so building and updating never overlap. With org.json, putting a
     * null value removes the key, so a null channel or location leaves that key out. Any exception
     * is logged, and the object is returned as far as it was filled.
     */
    synchronized public static JSONObject getPublicJson(Context applicationContext) {
        try {
            if (sPublicJson == null) {
                sPublicJson = new JSONObject();
                sPublicJson.put("device_system", "Android");
                sPublicJson.put("fql_apm_seq_no", APM.getSeqNo());
                sPublicJson.put("device_system_version", Build.VERSION.RELEASE);
                sPublicJson.put("device_model", Build.MODEL);
                sPublicJson.put("device_brand", Build.BRAND);
                sPublicJson.put("app_version", APM.getAppVersion());
                sPublicJson.put("app_channel", ReportPublic.sAppChannel);
                sPublicJson.put("longitude", ReportPublic.sLongitude);
                sPublicJson.put("latitude", ReportPublic.sLatitude);
                sPublicJson.put("mac_id", DeviceUtil.getDeviceId(applicationContext));
                sPublicJson.put("carrier_name", BRLUtils.getProviderName(applicationContext));
                int[] screenSize = BRLUtils.getScreenSize(applicationContext);
                // Joins the first two returned values, so {1080, 2340} gives "1080*2340".
                sPublicJson.put("screen_size", screenSize[0] + "*" + screenSize[1]);
                sPublicJson.put("uid", APM.getUid());
                sPublicJson.put("app_id", applicationContext.getPackageName());
                sPublicJson.put("sdk_version", APM.getApmVersion());
            } else {
                sPublicJson.put("app_channel", ReportPublic.sAppChannel);
                sPublicJson.put("longitude", ReportPublic.sLongitude);
                sPublicJson.put("latitude", ReportPublic.sLatitude);
                sPublicJson.put("uid", APM.getUid());
                sPublicJson.put("mac_id", DeviceUtil.getDeviceId(applicationContext));
                sPublicJson.put("carrier_name", BRLUtils.getProviderName(applicationContext));
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        return sPublicJson;
    }

}
