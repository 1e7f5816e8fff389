/*
 * Keeps the request url and the fields read from a response's "system" object. Missing fields
 * become 0 for time_stamp and "" for action and controller, following the opt getters' defaults.
 */
package com.zaltavel.component.apm.common.net.bean;

import org.json.JSONObject;

/**
 * @description: 结果公参system
 */
public class APMResultSystem {

    private String url;
    private long timeStamp;
    private String action;
    private String controller;

    public APMResultSystem(String url, JSONObject jObj) throws Exception {
        this.url = url;
        timeStamp = jObj.optLong("time_stamp");

        action = jObj.optString("action");
        controller = jObj.optString("controller");
    }

    public String getAction() {
        return action;
    }

    public String getController() {
        return controller;
    }

    /**
     * For example, controller "user" and action "login" give "controller=user;action=login".
     */
    public String getControllerAction() {
        return "controller=" + controller + ";action=" + action;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }
}
