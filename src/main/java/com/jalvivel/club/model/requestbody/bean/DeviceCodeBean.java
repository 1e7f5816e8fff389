/*
 * Serializable holder for one string, read and written through its getter and setter and mapped by
 * Gson to the JSON key mixColor.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCodeBean implements Serializable {
    @SerializedName("mixColor")
    private String mixColor;

    public String getMixColor() {
        return mixColor;
    }

    public void setMixColor(String mixColor) {
        this.mixColor = mixColor;
    }
}
