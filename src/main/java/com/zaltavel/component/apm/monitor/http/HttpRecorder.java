/*
 * Flat record of one HTTP call, in the form that is saved and logged. Each field is mapped to a
 * snake_case key for Gson through SerializedName, and toJson writes the same keys by hand into an
 * org.json object. Values are filled by DataFactory's conversion from HttpPerformanceInfo. When a
 * field is added or renamed, both the annotation and toJson must be changed together, or the two
 * forms will disagree.
 */
package com.zaltavel.component.apm.monitor.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HttpRecorder implements Serializable {

    private final static String TAG = "HttpRecorder";

    /**
     * Defaults to 0, the same value as ApmHttpIpFrom.LOCAL.
     */
    @SerializedName("from")
    @Expose
    public int from = 0;

    @SerializedName("visit_from")
    @Expose
    public int visitFrom;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("host")
    @Expose
    public String host;

    @SerializedName("method")
    @Expose
    public String method;

    @SerializedName("time")
    @Expose
    public long time;

    @SerializedName("rsp_size")
    @Expose
    public long rspSize;

    /**
     * Held as a long, although the status code it comes from is an int.
     */
    @SerializedName("rsp_code")
    @Expose
    public long rspCode;

    //首包
    @SerializedName("first_data_time")
    @Expose
    public long firstDataTime;

    //尾包
    @SerializedName("final_data_time")
    @Expose
    public long finalDataTime;

    @SerializedName("dns_time")
    @Expose
    public long dnsTime;

    @SerializedName("dest_ip")
    @Expose
    public String destIp;

    @SerializedName("req_size")
    @Expose
    public long reqSize;

    //请求耗时
    @SerializedName("total_data_time")
    @Expose
    public long totalDataTime;

    //ip连接耗时
    @SerializedName("ip_connect_time")
    @Expose
    public long ipConnectTime;

    @SerializedName("ssl_time")
    @Expose
    public long sslTime;

    @SerializedName("desc")
    @Expose
    public String desc;

    /**
     * The Java name is extendMsg, but the key is extent_msg both here and in toJson, so stored
     * data uses that spelling.
     */
    @SerializedName("extent_msg")
    @Expose
    public String extendMsg;

    public HttpRecorder() {
    }

    /**
     * Builds a fresh JSONObject on every call. If a put fails, the error is logged and the
     * returned object holds only the keys written before it. A null String field is passed to put
     * as null, and org.json then leaves that key out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("visit_from", visitFrom);
            json.put("url", url);
            json.put("host", host);
            json.put("from", from);
            json.put("method", method);
            json.put("time", time);
            json.put("rsp_size", rspSize);
            json.put("rsp_code", rspCode);
            json.put("first_data_time", firstDataTime);
            json.put("final_data_time", finalDataTime);
            json.put("dns_time", dnsTime);
            json.put("dest_ip", destIp);
            json.put("req_size", reqSize);
            json.put("total_data_time", totalDataTime);
            json.put("ip_connect_time", ipConnectTime);
            json.put("ssl_time", sslTime);
            json.put("desc", desc);
            json.put("extent_msg", extendMsg);
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }

        return json;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so every toString call builds a new JSON object.
        return toJson().toString();
    }
}
