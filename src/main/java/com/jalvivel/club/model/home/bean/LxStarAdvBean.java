/*
 * Holds one advertisement entry, a picture address and a skip address, which Gson reads from the
 * picUrl and skipUrl keys. Either field stays null when its key is absent.
 */
package com.jalvivel.club.model.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LxStarAdvBean implements Serializable {

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("skipUrl")
    private String skipUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
