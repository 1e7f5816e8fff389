/*
 * Holds one non-fatal error for reporting, with fields written by Gson under their snake_case
 * names. throwable carries no @Expose, so it is left out when Gson is set to serialize only
 * exposed fields. ErrorReport folds it into errorDesc and nulls it before serialization.
 */
package com.zaltavel.component.apm.monitor.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorBean implements Serializable {
    @Expose
    @SerializedName("error_code")
    public String errorCode; // Http、Weex或者Java自定义错误码

    @Expose
    @SerializedName("error_type")
    public String errorType;

    @Expose
    @SerializedName("page_url")
    public String pageUrl;

    @Expose
    @SerializedName("business_id")
    public String businessId;

    @Expose
    @SerializedName("error_desc")
    public String errorDesc;

    @Expose
    @SerializedName("extent_msg")
    public String extendMsg;

    public Throwable throwable;

    /**
     * Includes throwable, unlike the serialized form.
     */
    @Override
    public String toString() {
        return "ErrorBean{" +
                "errorCode='" + errorCode + '\'' +
                ", errorType='" + errorType + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", businessId='" + businessId + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                ", extendMsg='" + extendMsg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
