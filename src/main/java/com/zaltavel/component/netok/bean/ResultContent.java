/*
 * Gson target for a response envelope holding the result code, info text, show flag, system node
 * and raw data object. The typed data field is transient, so parsing leaves it null until a caller
 * converts the raw object and stores the result through setData.
 */
package com.zaltavel.component.netok.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 结果返回实体类
 */

public class ResultContent<T> {
    @SerializedName("data")
    private JsonObject originJsonData;
    private transient T data;
    @SerializedName("result")
    private int result;
    @SerializedName("res_info")
    private String resInfo;
    /**
     * Stays 1 when the response omits show.
     */
    @SerializedName("show")
    public int show = 1;
    @SerializedName("system")
    private ResultSystem system;

    /**
     * Result 0 with info "ok" gives "[0]ok".
     */
    public String getCodeAndInfo() {
        return "[" + result + "]" + resInfo;
    }

    public T getData() {
        return data;
    }

    public JsonObject getOriginJsonData() {
        return originJsonData;
    }

    public String getResInfo() {
        return resInfo;
    }

    public int getResult() {
        return result;
    }

    public int getShow() {
        return show;
    }

    public ResultSystem getSystem() {
        return system;
    }

    public void setData(T data) {
        this.data = data;
    }
}
