/*
 * Base request body for every request here: it passes route, scene and an optional method to
 * BaseRequestBody and, as a SystemImpl, builds the device details sent for a device code.
 * getPostSystem gathers machine code, mix color, location, router MAC, root state and OS version
 * from BaseApp, FqlNetwork, NetHelper and AntiDevice. It then stores an MD5 over whichever of the
 * first four are present.
 */
package com.jalvivel.club.clipboard;

import android.os.Build;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.Md5Digest;
import com.jalvivel.club.model.requestbody.bean.DeviceDetailBean;
import com.zaltavel.component.antifraud.extra.AntiDevice;
import com.zaltavel.component.tools.NetHelper;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.bean.PostSystem;
import com.zaltavel.component.netok.bean.SystemImpl;

/**
 * 网络请求需要的 RequestBody
 */

public class LekaRequest extends BaseRequestBody implements SystemImpl {

    public LekaRequest(String route, String scene, String method) {
        super(route, scene, method);
    }

    public LekaRequest(String route, String scene) {
        super(route, scene);
    }

    @Override
    public PostSystem getPostSystem(String deviceCode) {
        DeviceDetailBean detailBean = new DeviceDetailBean(deviceCode);
        // Non-empty values are appended in a fixed order: machine code, mix color, longitude,
        // latitude. The first two carry a label, and absent values are skipped, so the hash
        // depends on which values exist.
        StringBuffer buffer = new StringBuffer();
        String deviceUniqueCode = BaseApp.getInstance().getDeviceUniqueCode();
        if (EmptyUtils.isNotEmpty(deviceUniqueCode)) {
            detailBean.machineCode = deviceUniqueCode;
            buffer.append("machine_code").append(deviceUniqueCode);
        }
        String mixColor = BaseApp.getInstance().getMixColor();
        if (EmptyUtils.isNotEmpty(mixColor)) {
            detailBean.setMixColor(mixColor);
            buffer.append("mixcolor").append(mixColor);
        }
        String longitude = FqlNetwork.getLongitude();
        if (EmptyUtils.isNotEmpty(longitude)) {
            // Location only feeds the hash and is never stored on the bean.
            buffer.append("").append(longitude);
        }
        String latitude = FqlNetwork.getLatitude();
        if (EmptyUtils.isNotEmpty(latitude)) {
            buffer.append("").append(latitude);
        }
        // With no value found, the clear color stays unset. Otherwise the leka_system suffix is
        // appended before hashing; with only a machine code, for example, the hash covers the
        // labelled machine code followed by that suffix.
        if (buffer.length() > 0) {
            buffer.append("").append("leka_system");
            detailBean.setClearColor(
                    Md5Digest.md5String(buffer.toString())
            );
        }
        String macAddress = NetHelper.getMacAddressRouter(BaseApp.getInstance().getApplicationContext());
        if (EmptyUtils.isNotEmpty(macAddress)) {
            detailBean.setWifiMac(
                    macAddress
            );
        }
        // Root state is sent as 1 or 0, and the device type reads like Android 13 on that release.
        detailBean.setDeviceRoot(AntiDevice.isRootSystem() ? "1" : "0");
        detailBean.setDeviceType(String.format("Android %s", Build.VERSION.RELEASE));
        return detailBean;
    }
}
