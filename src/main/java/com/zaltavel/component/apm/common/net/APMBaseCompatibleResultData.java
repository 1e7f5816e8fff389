/*
 * Result base whose subclasses read their own fields from the response JSONObject; parseData
 * reports success as a boolean and may throw.
 */
package com.zaltavel.component.apm.common.net;

import org.json.JSONObject;

/**
 * description：兼容性的解析类，由子类自行解析返回数据
 */
public abstract class APMBaseCompatibleResultData extends APMBaseResultData {
    public abstract boolean parseData(JSONObject resultData) throws Exception;
}
