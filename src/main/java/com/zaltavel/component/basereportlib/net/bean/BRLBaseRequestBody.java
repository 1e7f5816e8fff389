/*
 * Holds the controller, action and routing parts of one request and builds the request URL from
 * them. It also carries flags read later in the pipeline, such as whether the body is passed
 * through to the response data. BRLPostContent serializes it as the posted data object, and
 * BRLPostSystem signs its top-level primitive fields.
 */
package com.zaltavel.component.basereportlib.net.bean;

import android.text.TextUtils;

public class BRLBaseRequestBody {
    /** 请求的接口**/
    private String action;
    /** 第三方使用，主要支持对request-body不同的请求路径**/
    private transient String route;
    /**第三方模块的baseUrl**/
    private transient String baseUrl;
    /**第三方基础库的bundle id**/
    private transient String componentId;
    /**请求的Controller**/
    private transient String controller;
    /**是否将请求body透传给响应数据，默认false**/
    private transient boolean isTransToResponse;


    public BRLBaseRequestBody(String controller, String action) {
        this(null, controller, action);
    }

    public BRLBaseRequestBody(String route, String controller, String action) {
        super();
        this.route = route;
        this.controller = controller;
        this.action = action;
    }

    /**
     * 自定义网络请求执行之前的操作
     */
    public void customBeforeRequest() {
    }

    /**
     * 获取当前请求的接口
     * @return action
     */
    public String getAction() {
        return action;
    }

    /**
     * The base url added to the request url, ends with '/'
     * @return url
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getComponentId() {
        return componentId;
    }

    /**获取请求的controller**/
    public String getController()
    {
        return controller;
    }

    public String getControllerAction() {
        // Uses the same format as BRLResultSystem.getControllerAction, e.g.
        // "controller=c;action=a".
        return "controller=" + controller + ";action=" + action;
    }
    /**获取请求的url**/
    public String getRequestUrl() {
        // Joins the parts without any checks: baseUrl "base/", route "r", controller "c" and
        // action "a" give "base/r/c/a.json". The trailing slash that setBaseUrl requires is what
        // separates the base URL from the route.
        return getBaseUrl() + getRoute() + "/" + getController() + "/" + getAction() + ".json";
    }

    /**获取route**/
    public String getRoute() {
        return route;
    }


    /**是否将本Body透传给响应数据**/
    public boolean isTransToResponse() {
        return isTransToResponse;
    }

    /**给body设置接口参数**/
    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseUrl(String baseUrl) {
        // A null or empty value is ignored and the previous base URL is kept, so the field stays
        // null if no valid URL is ever set.
        if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.endsWith("/")){
                this.baseUrl = baseUrl;
            }else {
                // The value is rejected rather than corrected, because getRequestUrl appends the
                // route directly after the base URL.
                throw new IllegalArgumentException("base url must end with '/'");
            }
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
