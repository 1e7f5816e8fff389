/*
 * Base result model for business modules to extend: result and resInfo hold status and message,
 * while transient fields keep request context out of serialization.
 */
package com.zaltavel.component.baseinterface.net;

/**
 * 网络请求的请求结果基础实体，业务模块需要继承该类，封装成自己的实体
 */
public class BaseResultData {
    public transient String action;
    public String resInfo;
    public transient Object requestBean;
    public int result;
    public transient boolean isUseCache = false;
    public int show = 1;

    /**
     * Example: result 1002 and resInfo "x" give "[1002]x".
     */
    public String getCodeAndInfo() {
        return "[" + this.result + "]" + this.resInfo;
    }

    public String getResInfo() {
        return this.resInfo;
    }

    public int getResult() {
        return this.result;
    }

    public int getShow() {
        return this.show;
    }
}
