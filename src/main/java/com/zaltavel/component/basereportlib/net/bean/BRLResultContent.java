/*
 * Parses one response envelope into its result code, its system block and the typed business data.
 * The getters return nothing useful until convert has run. convert checks the top-level code, then
 * builds BRLResultSystem, which also syncs server time. It then creates the data object of the
 * given class and fills it either through the class's own parseData or through Gson. Every failure
 * is reported by throwing an exception with the URL in the message, never through a return value.
 */
package com.zaltavel.component.basereportlib.net.bean;

import com.google.gson.Gson;
import com.zaltavel.component.basereportlib.net.BRLBaseCompatibleResultData;

import org.json.JSONObject;

/** 网络请求响应 **/
public class BRLResultContent<T extends BRLBaseResultData> {
    /**返回结果**/
    private int result;
    /**返回结果信息**/
    private String resInfo;
    /**系统数据**/
    private BRLResultSystem system;
    /***相应的data数据类的class对象**/
    private Class<T> dataClazz;
    /**业务数据**/
    private transient T data;

    public BRLResultContent(Class<T> dataClazz) {
        this.dataClazz = dataClazz;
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

    public BRLResultSystem getSystem() {
        return system;
    }

    /**响应数据转换**/
    public void convert(String resultStr, String url, BRLBaseRequestBody requestBean) throws Exception {
        JSONObject resJsonObject = new JSONObject(resultStr);
        // A missing result counts as 0, meaning success, and a missing res_info becomes an empty
        // string.
        result = resJsonObject.optInt("result", 0);
        resInfo = resJsonObject.optString("res_info", "");
        // 全局结果判断
        if (result != 0) {
            // 如果是非0的错误码抛出异常提示是那个请求
            throw new RuntimeException("result = " + result + ",info = " + resInfo + ",url = " + url);
        }
        JSONObject systemObject = resJsonObject.optJSONObject("system");
        if (systemObject == null) {
            throw new RuntimeException("response have no system object,url = " + url);
        }
        // 系统层数据
        system = new BRLResultSystem(url, systemObject);
        JSONObject dataObject = resJsonObject.optJSONObject("data");
        if (dataObject == null) {
            throw new RuntimeException("response have no data object,url = " + url);
        }
        // The class must be set and must have an accessible no-argument constructor, since
        // newInstance needs it even on the Gson path. On that path the instance only carries
        // action and requestBean across.
        if (dataClazz == null) {
            throw new RuntimeException("the resolver class for data is null,url = " + url);
        }
        // 业务层数据
        try {
            this.data = dataClazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("the resolver class for data can not be instanced,url = " + url);
        }
        this.data.action = dataObject.optString("action");
        //需要透传时，把请求body传给响应数据
        if (null != requestBean && requestBean.isTransToResponse()){
            this.data.requestBean = requestBean;
        }
        boolean isSuccess = false;
        // Compatible classes parse themselves and report whether that succeeded. Other classes are
        // built by a plain Gson, and that new instance replaces the one from newInstance after
        // action, requestBean, result and res_info are copied over. result and res_info are read
        // explicitly because, under plain Gson, the JSON key res_info does not match the field
        // name resInfo.
        if (this.data instanceof BRLBaseCompatibleResultData) {
            this.data.result = dataObject.optInt("result", 0);
            this.data.resInfo = dataObject.optString("res_info", "");
            isSuccess = ((BRLBaseCompatibleResultData) this.data).parseData(dataObject);
        } else {
            BRLBaseResultData customData = new Gson().fromJson(dataObject.toString(), dataClazz);
            customData.action = this.data.action;
            customData.requestBean = this.data.requestBean;
            customData.result = dataObject.optInt("result", 0);
            customData.resInfo = dataObject.optString("res_info", "");
            this.data = (T) customData;
            isSuccess = true;
        }
        // The data-level code is checked before the parse result, so a nonzero inner result is
        // reported even when parsing also failed.
        if (this.data.getResult() != 0) {
            throw new RuntimeException("result = " + this.data.getResult() + ",info = "
                    + this.data.getCodeAndInfo() + ",url = " + url);
        }
        if (!isSuccess) {
            throw new RuntimeException("Data解析失败,url = " + url);
        }
    }
}
