/*
 * A Gson model holding the privacy-protocol sign status as a string, read only through getStatus.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The privacy-protocol sign status: "1" signed.
 */
public class SignStatusBean implements Serializable {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
