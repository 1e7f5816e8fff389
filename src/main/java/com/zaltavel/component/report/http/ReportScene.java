/*
 * Request body for uploading report data, sent as "other"/"uploadData". Callers set the data list
 * and public block through the chained setters. Just before the request is sent,
 * customBeforeRequest packs both into data_content as gzip, then the native encoder, then Base64.
 */
package com.zaltavel.component.report.http;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.zaltavel.component.baseinterface.jni.ComponentJNI;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.report.UniversalReport;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Java  Def")
public class ReportScene extends BaseRequestBody {

    /**
     * Marked transient so serializers that honor the modifier skip these fields. Their content
     * reaches the request only through data_content.
     */
    private transient JSONArray  mDataArr;
    private transient JSONObject mPublicObj;

    /**
     * Empty until customBeforeRequest runs. It also stays empty if packing fails.
     */
    public String data_content = "";

    public ReportScene() {
        super("other", "uploadData");
        this.setComponentId("com.zaltavel.component.data");
    }


    /**
     * Reads the fields at request time, so setDataList and setPublic must be called before the
     * request is issued.
     */
    @Override
    public void customBeforeRequest() {
        super.customBeforeRequest();
        this.data_content = this.zipAndEncode();
    }

    public ReportScene setDataList(JSONArray dataArr) {
        mDataArr = dataArr;
        return this;
    }

    public ReportScene setPublic(JSONObject publicObj) {
        mPublicObj = publicObj;
        return this;
    }

    /**
     * Includes only the keys whose values are set. With neither set, the result is "{}".
     */
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        if (mPublicObj != null) {
            json.put("public", mPublicObj);
        }
        if (mDataArr != null) {
            json.put("data_list", mDataArr);
        }
        return json.toString();
    }

    /**
     * Pipeline: JSON text, then gzip, then ComponentJNI.encodeReportData, then Base64 with no
     * padding and no line wrapping. Any Throwable is reported with a fixed code and yields "".
     */
    public String zipAndEncode() {
        String result = "";
        try {
            String print = toJsonString();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(os);
            gzipOutputStream.write(print.getBytes());
            // Closing the gzip stream writes its trailer. Without it, os.toByteArray() would hold
            // an incomplete gzip stream.
            gzipOutputStream.close();
            result = Base64.encodeToString(ComponentJNI.encodeReportData(os.toByteArray()), Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Throwable e) {
            UniversalReport.uploadException(90070003, e);
        }
        return result;
    }

}
