/*
 * Builds the request body for uploading APM data. Callers chain setPublic and setDataList, and
 * customBeforeRequest then runs at send time. It wraps both values as public_data and data_list in
 * one JSON object, gzips it, passes the bytes through APMJNI.encodeReportData and Base64-encodes
 * the result into data_content. checkRequestBody then reports an error when that encoded string
 * reaches the configured body size limit.
 */
package com.zaltavel.component.apm.report.scene;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.zaltavel.component.apm.common.net.APMBaseRequestBody;
import com.zaltavel.component.apm.common.net.jni.security.APMJNI;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.error.ErrorReport;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Java  Def")
public class ReportScene extends APMBaseRequestBody {
    /**
     * Holds the encoded payload; it stays empty until customBeforeRequest runs and is empty again
     * if encoding fails.
     */
    public String data_content = "";

    /**
     * 公有基础信息
     */
    private transient JSONObject mPublicObj;
    /**
     * 上报内容
     */
    private transient JSONArray mDataArr;


    public ReportScene() {
        super("route0001", "other", "apmUploadData");
    }

    public ReportScene setPublic(JSONObject object) {
        mPublicObj = object;
        return this;
    }

    public ReportScene setDataList(JSONArray arr) {
        mDataArr = arr;
        return this;
    }

    @Override
    public void customBeforeRequest() {
        super.customBeforeRequest();
        data_content = zipAndEncode();
        checkRequestBody();
    }

    private void checkRequestBody() {
        APMConfig.BodySize bodySize = APMConfigManager.getConfig().bodySize;
        if (!bodySize.enable) {
            return;
        }
        // The limit is measured in characters of the Base64 text, not raw bytes. With the default
        // 153600, a 160000-character body raises error apm_001, but the request itself is not
        // stopped.
        if (bodySize.maxSize <= data_content.length()) {
            ErrorBean errorBean = new ErrorBean();
            errorBean.errorCode = "apm_001";
            errorBean.errorType = "apm_request_body";
            errorBean.errorDesc = "Request body too large, size = " + data_content.length();
            errorBean.businessId = "1000";
            ErrorReport.report(errorBean, false);

            if (null != mDataArr) {
                Log.e("BodyTooLarge", mDataArr.toString());
            }
        }
    }

    public String toJsonString() throws JSONException {
        JSONObject reportJson = new JSONObject();
        if (null != mPublicObj) {
            reportJson.put("public_data", mPublicObj);
        }
        if (null != mDataArr) {
            reportJson.put("data_list", mDataArr);
        }
        return reportJson.toString();
    }

    /**
     * Any failure in building, compressing or encoding is logged and yields an empty string
     * instead of an exception, so customBeforeRequest always proceeds.
     */
    public String zipAndEncode() {
        String encodeData = "";
        try {
            String jsonStr = toJsonString();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(jsonStr.getBytes());
            gzip.close();
            encodeData = Base64.encodeToString(APMJNI.encodeReportData(out.toByteArray()),
                    Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return encodeData;
    }
}
