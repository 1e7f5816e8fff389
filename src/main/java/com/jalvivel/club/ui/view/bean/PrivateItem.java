/*
 * Gson-mapped holder for the privacy_url and service_url JSON fields; @Expose marks both for Gson
 * setups that honour that annotation, and only getters are offered.
 */
package com.jalvivel.club.ui.view.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateItem implements Serializable {
    @Expose
    @SerializedName("privacy_url")
    private String privacyUrl;
    @Expose
    @SerializedName("service_url")
    private String serviceUrl;

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public String getServiceUrl() {
        return this.serviceUrl;
    }
}
