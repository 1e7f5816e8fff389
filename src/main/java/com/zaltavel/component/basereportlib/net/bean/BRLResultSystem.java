/*
 * Reads the system part of a response; as a side effect of construction, it passes a positive
 * server timestamp to ServerTimeUtils.sync.
 */
package com.zaltavel.component.basereportlib.net.bean;

import com.zaltavel.component.basereportlib.utils.ServerTimeUtils;

import org.json.JSONObject;

/**系统相关数据**/
public class BRLResultSystem {
    //响应时间戳
    private long timeStamp;
    //响应的control
    private String controller;
    //响应的action
    private String action;
    //请求的url
    private String url;

    public BRLResultSystem(String url, JSONObject jsonObject) throws Exception {
        super();
        this.url = url;
        this.timeStamp = jsonObject.optLong("time_stamp");
        // time_stamp is in seconds and is converted to milliseconds, e.g. 1500 becomes 1500000. A
        // missing or zero value makes optLong return 0, which skips the sync.
        if (timeStamp > 0) {
            ServerTimeUtils.sync(timeStamp * 1000);
        }
        this.action = jsonObject.optString("action");
        this.controller = jsonObject.optString("controller");
    }

    public String getAction() {
        return action;
    }

    public String getController() {
        return controller;
    }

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
