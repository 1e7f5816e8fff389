/*
 * Describes one API request: the base URL, route, controller and action it targets, plus any
 * fields a subclass adds as payload. getRequestUrl joins these into the endpoint path.
 * customBeforeRequest is an overridable hook that APMBaseEntity calls before packing the body. The
 * transient fields hold routing data only. They are kept out of Java serialization and, under Gson
 * defaults, out of Gson output.
 */
package com.zaltavel.component.apm.common.net;

import android.text.TextUtils;

/**
 * description：请求实体基类（公用部分）
 */

public class APMBaseRequestBody {


    /**
     * 传递至响应结果的数据
     */
    private transient boolean isTransToResponse;
    /**
     * 接口线上route
     */
    private transient String route;
    /**
     *  请求实体的baseUrl
     */
    private transient String baseUrl;
    /**
     * 请求实体的component id，用于通用组件请求绕行
     */
    private transient String componentId;


    /**
     * Leaves route null, so APMBaseEntity later defaults it to routev2.
     */
    public APMBaseRequestBody(String controller, String action) {
        this(null, controller, action);
    }

    public APMBaseRequestBody(String route, String controller, String action) {
        this.route = route;
        this.controller = controller;
        this.action = action;
    }

    /**
     * controller is transient but action is not, so action is the only routing value Gson writes
     * with its default settings.
     */
    private transient String controller;
    private String action;

    public String getAction() {
        return action;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    /**
     * 请求定制化接口
     */
    public void customBeforeRequest(){

    }

    public String getComponentId() {
        return componentId;
    }

    public String getController() {
        return controller;
    }

    /**
     * Example: controller user and action login give controller=user;action=login.
     */
    public String getControllerAction() {
        return "controller=" + controller + ";action=" + action;
    }



    /**
     * 根据路由，controller，action，查询
     *
     * @return
     */
    public String getRequestUrl() {
        // Plain concatenation, so a null part appears as the text null; the base URL must already
        // end with a slash.
        return getBaseUrl() + getRoute() + "/" + getController() + "/" + getAction() + ".json";
    }

    public String getRoute() {
        return route;
    }

    public boolean isTransToResponse() {
        return isTransToResponse;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseUrl(String baseUrl) {
        // Empty input is ignored and the previous base URL is kept.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        if (baseUrl.endsWith("/")) {
            this.baseUrl = baseUrl;
        } else {
            // The slash is required so that the route can be appended directly in getRequestUrl.
            throw new IllegalArgumentException("base url must end with '/'");
        }
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setController(String controller) {
        this.controller = controller;
    }


    public void setRoute(String route) {
        this.route = route;
    }

    public void setTransToResponse(boolean transToResponse) {
        isTransToResponse = transToResponse;
    }
}
