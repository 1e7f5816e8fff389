/*
 * Carries one network request through its lifecycle. The request body, result class and callback
 * are set at construction. doWhenStart runs the body's customization hook and packs the post JSON,
 * and convertResult turns the response text into the typed result. getRequestUrl resolves the
 * endpoint URL once and caches it. It uses the body's own base URL, the component base URL or
 * APMNetwork's global one. Cookies and the callback's main-thread preference are exposed to
 * whatever executes the request.
 */
package com.zaltavel.component.apm.common.net;

import android.text.TextUtils;

import com.zaltavel.component.apm.common.net.bean.APMPostContent;
import com.zaltavel.component.apm.common.net.bean.APMResultContent;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.apm.common.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description：网络请求实体类
 */
public class APMBaseEntity<T extends APMBaseResultData> {

    /**
     * 通用组件的baseurl
     */
    private static final String COMPONENT_BASE_URL = "https://fm.api.example/";

    /**
     * 请求JSON
     */
    private JSONObject postJson;

    /**
     * 接口URL
     */
    private String requestUrl = "";

    /**
     * cookieMap
     */
    private Map<String, String> cookieMap = new HashMap<>(3);

    /**
     * 请求实体
     */
    private APMBaseRequestBody reqBean;

    /**
     * 最终的返回结果
     */
    private T resultBean;

    /**
     * class of result entity
     */
    private Class<T> dataClazz;

    /**
     * callback method
     */
    private APMOnNetCallBack<T> callback;


    /**
     * 构造方法
     * @param reqBean
     * @param dataClazz
     */
    public APMBaseEntity(APMOnNetCallBack<T> apmOnNetCallBack, APMBaseRequestBody reqBean, Class<T> dataClazz){
        this.reqBean = reqBean;
        this.callback = apmOnNetCallBack;
        this.dataClazz = dataClazz;
    }


    /**
     * 请求前定制化处理
     */
    private void customBeforeRequest(){
        // A null body skips the hook, which lets a request body subclass adjust itself before
        // packing.
        if (null!=reqBean ){
            reqBean.customBeforeRequest();
        }
    }




    /**
     * Parses with APMResultContent for dataClazz, passing the resolved URL and the request body;
     * returns true whenever convert does not throw, with resultBean set to the parsed data.
     */
    public boolean convertResult(String contentJson) throws Exception {
        APMResultContent resultContent = new APMResultContent<>(dataClazz);
        resultContent.convert(contentJson, getRequestUrl(), reqBean);
        resultBean = (T) resultContent.getData();
        return true;
    }



    /**
     * 在请求开始前组包
     */
    public void doWhenStart() throws Exception {
        // The hook runs before packing and before getRequestUrl caches the URL, so any change it
        // makes to route, base URL or fields is included.
        customBeforeRequest();

        postJson = new APMPostContent(getRequestUrl()).setData(reqBean).getJSONObject();
    }


    public APMBaseRequestBody getBasePostBody(){
        return reqBean;
    }



    public APMOnNetCallBack<T> getCallback(){
        return callback;
    }


    public Map<String, String> getCookieMap(){
        return cookieMap;
    }


    public JSONObject getPostJson(){
        return  postJson;
    }




    public String getRequestUrl() {
        // A URL longer than 7 characters counts as already resolved and is returned as is, so body
        // changes after the first call are ignored; the empty initial value forces resolution.
        if(null!=requestUrl && requestUrl.length()>7){
            return requestUrl;
        }

        // Requires a non-null reqBean, which is dereferenced here without a check.
        String targetUrl = reqBean.getBaseUrl();

        // With no base URL on the body, a set componentId selects the component base URL;
        // otherwise APMNetwork's global base URL is used.
        if(TextUtils.isEmpty(targetUrl)){
            if(!TextUtils.isEmpty(reqBean.getComponentId())){
                targetUrl = COMPONENT_BASE_URL;
            }else{
                targetUrl = APMNetwork.getBaseUrl();
            }
        }


        // With HTTPS turned off globally, the chosen base URL is passed through
        // NetUtils.switchToHttp.
        if(!APMNetwork.isHttpsOn()){
            targetUrl = NetUtils.switchToHttp(targetUrl);
        }

        // setBaseUrl ignores an empty value and throws IllegalArgumentException if the URL lacks a
        // trailing slash.
        reqBean.setBaseUrl(targetUrl);

        if(TextUtils.isEmpty(reqBean.getRoute())){
            // Default route; e.g. base B/, controller user and action login give
            // B/routev2/user/login.json.
            reqBean.setRoute("routev2");
        }

        requestUrl = reqBean.getRequestUrl();
        return requestUrl;
    }


    public T getResultBean(){
        return resultBean;
    }




    public boolean isObserveOnMain(){
        // False when no callback is set.
        return callback != null && callback.isObserveOnMain();
    }




    public APMBaseEntity setCallBack(APMOnNetCallBack<T> callback){
        this.callback = callback;
        return this;
    }



    public void setCookieMap(Map<String, String> paramsCookie){
        // Null or empty input leaves existing cookies untouched; otherwise the entries merge, and
        // equal keys are overwritten.
        if(null == paramsCookie || paramsCookie.size() == 0){
            return;
        }

        cookieMap.putAll(paramsCookie);
    }
}
