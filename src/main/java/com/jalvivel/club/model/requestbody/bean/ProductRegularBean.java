/*
 * Read-only Gson mapping of a switch string plus one RegularBean. With no setters, Gson's
 * reflective field access is the only writer.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductRegularBean implements Serializable {

    @SerializedName("isSwitchOn")
    private String isSwitchOn;
    /**
     * The plural key regulars fills a single object, not a list.
     */
    @SerializedName("regulars")
    private RegularBean regular;

    public String getIsSwitchOn() {
        return isSwitchOn;
    }

    public RegularBean getRegular() {
        return regular;
    }

}
