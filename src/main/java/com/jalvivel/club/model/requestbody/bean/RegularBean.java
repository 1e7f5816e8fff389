/*
 * Read-only set of three strings filled by Gson. For pdd and taoBao the Java names differ from
 * their JSON keys, so a key change must be matched in the annotation.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegularBean implements Serializable {

    @SerializedName("jd")
    private String jd;
    @SerializedName("pinduoduo")
    private String pdd;
    @SerializedName("taobao")
    private String taoBao;

    public String getJd() {
        return jd;
    }

    public String getPdd() {
        return pdd;
    }

    public String getTaoBao() {
        return taoBao;
    }


}
