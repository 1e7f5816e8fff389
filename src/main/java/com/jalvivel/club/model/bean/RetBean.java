/*
 * A Gson model of a reply to a page's call, carrying retcode and retmsg. It has setters only, so
 * the app fills it and serializes it to JSON.
 */
package com.jalvivel.club.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a page's call: retcode ("0" success) and retmsg, the keys
 * that the other page answers use, as JSON through Gson.
 */
public class RetBean implements Serializable {

    @SerializedName("retcode")
    private String retCode;
    @SerializedName("retmsg")
    private String retMsg;

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
