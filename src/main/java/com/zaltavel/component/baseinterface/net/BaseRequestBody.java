/*
 * Describes one request by route, controller and action, and builds its URL as base URL, route,
 * controller and action ending in ".json". The base URL is set separately and must end with a
 * slash. Besides these, it carries a component id and an isTransToResponse flag, both set by their
 * setters.
 */
package com.zaltavel.component.baseinterface.net;

import android.text.TextUtils;

public class BaseRequestBody {
    /**
     * Only non-transient field here, so serializers that honour the transient modifier include
     * this one and skip the routing metadata below.
     */
    private String action;
    private transient String baseUrl;
    private transient String componentId;
    private transient String controller;
    private transient boolean isTransToResponse;
    private transient String route;

    /**
     * Leaves route null; getRequestUrl would then insert the text "null" in the route position.
     */
    public BaseRequestBody(String controller, String action) {
        this(null, controller, action);
    }

    public BaseRequestBody(String route, String controller, String action) {
        this.route = route;
        this.controller = controller;
        this.action = action;
    }

    /**
     * No-op by default; subclasses may override it.
     */
    public void customBeforeRequest() {
    }

    public String getAction() {
        return this.action;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getComponentId() {
        return this.componentId;
    }

    public String getController() {
        return this.controller;
    }

    public String getControllerAction() {
        return "controller=" + this.controller + ";action=" + this.action;
    }

    public String getRequestUrl() {
        return getBaseUrl() + getRoute() + "/" + getController() + "/" + getAction() + ".json";
    }

    public String getRoute() {
        return this.route;
    }

    public boolean isTransToResponse() {
        return this.isTransToResponse;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Null or empty input is ignored and the previous value is kept. Non-empty input without a
     * trailing slash throws IllegalArgumentException and leaves the field unchanged.
     */
    public void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.endsWith("/")) {
                this.baseUrl = baseUrl;
                return;
            }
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
        this.isTransToResponse = transToResponse;
    }
}
