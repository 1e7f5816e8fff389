/*
 * Parses a server response into a typed result object and rejects any response that signals
 * failure. convert first checks the top-level result and builds an APMResultSystem from "system".
 * It then fills an instance of the given data class from "data", either through its own parseData
 * or through Gson. Last, it checks the data-level result and the parse outcome. Each failure is
 * raised as a RuntimeException that carries the url.
 */
package com.zaltavel.component.apm.common.net.bean;

import com.google.gson.Gson;
import com.zaltavel.component.apm.common.net.APMBaseCompatibleResultData;
import com.zaltavel.component.apm.common.net.APMBaseRequestBody;
import com.zaltavel.component.apm.common.net.APMBaseResultData;

import org.json.JSONObject;

/**
 * @description: 返回结果内容
 */
public class APMResultContent<T extends APMBaseResultData> {

    /**
     * The field is transient, so Gson and Java serialization skip it.
     */
    private transient T data;
    private String resInfo;
    private int result;
    private APMResultSystem system;
    private Class<T> dataClazz;

    public APMResultContent(Class<T> clazz) {
        this.dataClazz = clazz;
    }

    public void convert(String json, String url,APMBaseRequestBody requestBean) throws Exception {
        JSONObject root = new JSONObject(json);
        // A missing result counts as success, because optInt defaults to 0. Any other value, such
        // as 1, throws before system or data is read.
        result = root.optInt("result", 0);
        resInfo = root.optString("res_info", "");

        if (result != 0) {
            throw new RuntimeException("result = " + result + ",info = " + resInfo + ",url = " + url);
        }

        JSONObject jsonObject = root.optJSONObject("system");
        if (jsonObject == null) {
            throw new RuntimeException("response have no system object,url = " + url);
        }
        system = new APMResultSystem(url, jsonObject);

        jsonObject = root.optJSONObject("data");
        if (jsonObject == null) {
            throw new RuntimeException("response have no data object,url = " + url);
        }

        if(dataClazz == null){
            throw new  RuntimeException("the resolver class for data is null,url = " + url);
        }
        try {
            // dataClazz needs an accessible no-argument constructor, and any instantiation error
            // is replaced by a RuntimeException naming the url.
            data = dataClazz.newInstance();
        } catch (Exception e) {
            throw new  RuntimeException("the resolver class for data can not be instanced,url = " + url);
        }

        data.action = jsonObject.optString("action");
        // The request is attached to the result only when the request asks for that.
        if(requestBean!=null&&requestBean.isTransToResponse()) {
            data.requestBean = requestBean;
        }

        boolean parseSuccess = true;
        /*解析服务端返回数据，如果直接继承的APMBaseResultData则走GSON反序列化，这样无需手写解析的过程  */
        if(data instanceof APMBaseCompatibleResultData){
            data.result = jsonObject.optInt("result", 0);
            data.resInfo = jsonObject.optString("res_info", "");
            parseSuccess = ((APMBaseCompatibleResultData)data).parseData(jsonObject);
        }else {
            // Gson builds a fresh instance, so the action and request already set on the first
            // instance are copied over before the fresh instance replaces data.
            Gson gson = new Gson();
            APMBaseResultData temp = gson.fromJson(jsonObject.toString(),dataClazz);
            temp.action = data.action;
            temp.requestBean = data.requestBean;
            temp.result = jsonObject.optInt("result", 0);
            temp.resInfo = jsonObject.optString("res_info", "");
            data = (T)temp;
        }

        // data 回包的result和resInfo
        if (data.getResult() != 0) {
            // The data-level result is checked before the parse flag, so a body with result 1002
            // reports that code even if parsing also failed.
            throw new RuntimeException("result = " + data.getResult() + ",info = " + data.getCodeAndInfo() + ",url = " + url);
        }

        // data 解析是否失败
        if (!parseSuccess) {
            throw new RuntimeException("Data解析失败,url = " + url);
        }
    }

    public T getData() {
        return data;
    }

    public String getResInfo() {
        return resInfo;
    }

    public int getResult() {
        return result;
    }

    public APMResultSystem getSystem() {
        return system;
    }
}
