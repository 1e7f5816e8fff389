/*
 * Holds two strings from JSON, hasReceive and receivePoint, without conversion. A JSON boolean or
 * number is stored as its text, so true becomes "true" and 10 becomes "10".
 */
package com.jalvivel.club.model.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsBean implements Serializable {

    @SerializedName("hasReceive")
    private String hasReceive;

    @SerializedName("receivePoint")
    private String receivePoint;

    public String getHasReceive() {
        return hasReceive;
    }

    public String getReceivePoint() {
        return receivePoint;
    }

    public void setHasReceive(String hasReceive) {
        this.hasReceive = hasReceive;
    }

    public void setReceivePoint(String receivePoint) {
        this.receivePoint = receivePoint;
    }
}
