/*
 * Publishes app-wide entries into IBaseMap once per process. Version, channel and an empty "_DTAG"
 * are stored as fixed values, and the other keys get ValueBridge objects that compute their value
 * in get(). The class also holds the fingerprintReady flag that the fingerprint listeners set.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.baseinterface.IBaseMap;

public class BaseMapRegistrar {

    private static volatile boolean registered;
    private static volatile boolean fingerprintReady;

    public static void registerBridges() {
        if (registered) {
            return;
        }
        // The flag is set before the puts, so a second call returns at once even if one of the
        // puts below throws.
        registered = true;

        // Version and channel are read once here and stored as plain values, unlike the bridge
        // objects below, which carry their own get().
        IBaseMap.put("app_version", BaseApp.getVersionStr());
        IBaseMap.put("app_channel", BaseApp.getInstance().getChannel());
        IBaseMap.put("longitude", new LongitudeBridge());
        IBaseMap.put("latitude", new LatitudeBridge());
        IBaseMap.put("lbs_update_time", new LbsUpdateTimeBridge());
        IBaseMap.put("city", new CityNameBridge());
        IBaseMap.put("is_login", new LoginStateBridge());
        IBaseMap.put("uid", new UserIdBridge());
        IBaseMap.put("token_id", new TokenIdBridge());
        IBaseMap.put("refer_url", new ReferUrlBridge());
        IBaseMap.put("zenbedex_device_id", new ZenbedexDeviceIdBridge());
        IBaseMap.put("_DTAG", "");
    }

    public static void setFingerprintReady(boolean ready) {
        fingerprintReady = ready;
    }
}
