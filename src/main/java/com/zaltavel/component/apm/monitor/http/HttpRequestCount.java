/*
 * Serializable count of loads for one URL and visit source, written by Gson under the keys
 * visit_from, url and res_total_num.
 */
package com.zaltavel.component.apm.monitor.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpRequestCount implements Serializable {

    @SerializedName("visit_from")
    @Expose
    public int visitFrom;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("res_total_num")
    @Expose
    public int load_count;

    public HttpRequestCount() {
    }
}
