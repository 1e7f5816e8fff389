/*
 * Adds one data field of any type, set through setData, which Gson writes under the key "data".
 */
package com.jalvivel.club.model.bean;

/**
 * A {@link RetBean} that also carries data.
 */
public class RetDataBean<T> extends RetBean {

    private T data;

    public void setData(T data) {
        this.data = data;
    }
}
