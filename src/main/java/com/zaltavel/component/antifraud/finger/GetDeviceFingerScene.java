/*
 * Describes the fingerprint request. The constructor fixes the route, the action names, the base
 * URL and the component id. The public fields carry the user id, app key and device id, plus the
 * scene options the caller sets.
 */
package com.zaltavel.component.antifraud.finger;

import android.annotation.SuppressLint;

import com.zaltavel.component.antifraud.core.AntiConstants;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.extra.AntiDevice;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

import java.util.HashMap;

/**
 * Describe: 设备指纹
 */

@SuppressLint("Java  Def")
public class GetDeviceFingerScene extends BaseRequestBody {

    /**
     * 默认路由
     */
    public GetDeviceFingerScene() {
        // Field initializers for uid, app_key and mac_code run right after this super call, so
        // they capture whatever AntiSDK holds when the scene is created.
        super("route1004", "macCode", "sdkMacCodeDecision");
        setBaseUrl(AntiConstants.BASE_URL);
        setComponentId("com.zaltavel.component.data");
    }

    /**
     * 用户ID
     */
    public String uid = AntiSDK.getUID();

    /**
     * 应用key
     */
    public String app_key = AntiSDK.getAppKey();

    /**
     * 设备ID
     */
    public String mac_code = AntiDevice.getDeviceId(AntiSDK.getContext());

    /**
     * 场景类型
     */
    public int scene_type;

    /**
     * 用于区分反欺诈SDK集合
     */
    public HashMap<String, String> feature_set;

    /**
     * 是否需要进行类似数据的生成
     */
    public String is_similar_valid;

}
