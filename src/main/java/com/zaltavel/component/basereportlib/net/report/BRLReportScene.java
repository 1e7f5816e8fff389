/*
 * Builds the request body for uploading collected report data. Callers set the public attributes
 * and the data object through the chained setters. customBeforeRequest then runs zipAndEncode,
 * which joins both into one JSON string, gzips it, passes the bytes through
 * APMJNI.encodeReportData and stores the Base64 text in content. When
 * BaseReportLibrary.isShowData() is true, the same two objects are also copied into content_debug
 * as a Gson tree for readable logging. The setters must be called before customBeforeRequest,
 * because content is only computed there.
 */
package com.zaltavel.component.basereportlib.net.report;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseRequestBody;
import com.zaltavel.component.apm.common.net.jni.security.APMJNI;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 上报数据的请求体
 */
@SuppressLint("Java  Def")
public class BRLReportScene extends BRLBaseRequestBody {

    /**
     * Starts empty and stays empty if encoding fails, since zipAndEncode returns an empty string
     * on any error.
     */
    public String content = "";

    //打开日志开关时填充明文数据 供内部调试使用
    public JsonObject content_debug;
    /**
     * Marked transient, so Gson and Java serialization leave these raw objects out; their data
     * travels only through content and content_debug.
     */
    private transient JSONObject mPublicObj, mDataArr;

    public BRLReportScene(String componentId) {
        super("route0031", "dataCollect", componentId);
        setComponentId("com.zaltavel.component.data");
    }

    @Override
    public void customBeforeRequest() {
        super.customBeforeRequest();
        // Computed here rather than in the setters, so the objects set last before the request are
        // the ones sent.
        content = zipAndEncode();
        if (BaseReportLibrary.isShowData()) {
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("public", mPublicObj);
                    dataObj.put("data", mDataArr);
                    JsonParser parser = new JsonParser(); //创建JsonParser
                    // The org.json object is re-parsed into a Gson JsonObject to fit the
                    // Gson-typed field; a JSONException is only printed and leaves content_debug
                    // unset.
                    content_debug = parser.parse(dataObj.toString()).getAsJsonObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    public BRLReportScene setData(JSONObject dataObj) {
        mDataArr = dataObj;
        return this;
    }

    public BRLReportScene setPublic(JSONObject publicObj) {
        mPublicObj = publicObj;
        return this;
    }

    @Override
    public String getBaseUrl() {
        return "https://dc.collect.example/";
    }

    /**
     * Keys whose object is null are omitted, so with neither setter called the result is {}.
     */
    public String toJsonString() throws JSONException {
        JSONObject bigObj = new JSONObject();
        if (mPublicObj != null) bigObj.put("public", mPublicObj);
        if (mDataArr != null) bigObj.put("data", mDataArr);
        return bigObj.toString();
    }

    /**
     * 利用gzip算法进行压缩 组合上送的数据
     * Base64 编码
     *
     * @return 组合好的字符串形式的数据
     */
    public String zipAndEncode() {
        String ans = "";
        try {
            String content = toJsonString();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(out);
            zip.write(content.getBytes());
            // Close must come before reading out, because it writes the remaining compressed bytes
            // and the gzip trailer into out.
            zip.close();
            byte[] result = APMJNI.encodeReportData(out.toByteArray());
            // NO_PADDING drops trailing = characters and NO_WRAP keeps one line, e.g. 4 bytes give
            // 6 characters instead of 8.
            ans = Base64.encodeToString(result, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Throwable e) {
            // Any throwable, including one from the native call, is reported with code 90180003,
            // and the method returns the empty string.
            BRLErrorReportUtils.uploadException(90180003, e);
        }
        return ans;
    }
}
