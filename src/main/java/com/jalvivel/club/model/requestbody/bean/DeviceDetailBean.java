/*
 * Carries five device-detail strings alongside whatever the PostSystem base holds. Each string has
 * a getter and setter and is bound by Gson to a JSON key equal to the field name. An instance can
 * only be built with a URL, which the constructor passes straight to the PostSystem constructor,
 * so the base is set up before any field is filled.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.netok.bean.PostSystem;

public class DeviceDetailBean extends PostSystem {

    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("clearColor")
    private String clearColor;
    @SerializedName("mixColor")
    private String mixColor;


    @SerializedName("deviceRoot")
    private String deviceRoot;


    @SerializedName("wifiMac")
    private String wifiMac;

    /**
     * There is no no-argument constructor, so every instance must be given the URL up front.
     */
    public DeviceDetailBean(String url) {
        super(url);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getClearColor() {
        return clearColor;
    }

    public String getMixColor() {
        return mixColor;
    }

    public String getDeviceRoot() {
        return deviceRoot;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setClearColor(String clearColor) {
        this.clearColor = clearColor;
    }

    public void setDeviceRoot(String deviceRoot) {
        this.deviceRoot = deviceRoot;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMixColor(String mixColor) {
        this.mixColor = mixColor;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
