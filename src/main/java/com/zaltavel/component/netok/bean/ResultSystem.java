/*
 * Gson target for the system node of a response. It exposes the controller, action, timestamp,
 * session, token, user id, auth status, version and login flag as read-only getters.
 */
package com.zaltavel.component.netok.bean;

import com.google.gson.annotations.SerializedName;

/**
 * system节点
 */

public class ResultSystem {

    @SerializedName("controller")
    private String controller;
    @SerializedName("action")
    private String action;
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("token_id")
    private String tokenId;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("uid")
    private String uid;
    /**
     * Read from the camel-case key authStatus, unlike the snake-case keys around it.
     */
    @SerializedName("authStatus")
    private int authStatus;
    @SerializedName("new_version")
    private String newVersion;
    @SerializedName("need_login")
    private int needLogin;

    public String getAction() {
        return action;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getController() {
        return controller;
    }

    /**
     * Controller user and action login give "controller=user;action=login"; missing values appear
     * as null.
     */
    public String getControllerAction() {
        return "controller=" + controller + ";action=" + action;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUid() {
        return uid;
    }
}
