/*
 * Pairs a callback name with a payload of generic type T for Gson. Because of type erasure, Gson
 * can build T only when it is given the full parameterized type, for example through a TypeToken.
 */
package com.jalvivel.club.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetDataBean<T> implements Serializable {

    @SerializedName("callBackName")
    private String callBackName;

    @SerializedName("data")
    private T data;

    public String getCallBackName() {
        return callBackName;
    }

    public T getData() {
        return data;
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }

    public void setData(T data) {
        this.data = data;
    }
}
