/*
 * Holds the state of one BRL request as a scene drives it. doWhenStart prepares the body and the
 * posted JSON, the request goes to getRequestUrl, and convertResult parses the answer into the T
 * that is kept for the callback. getPostJson returns null until doWhenStart has run.
 */
package com.zaltavel.component.basereportlib.net;

import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseRequestBody;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseResultData;
import com.zaltavel.component.basereportlib.net.bean.BRLPostContent;
import com.zaltavel.component.basereportlib.net.bean.BRLResultContent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One BRL request: its body, where it goes, the signed JSON posted, the parsed result and the
 * callback.
 */
public class BRLBaseEntity<T extends BRLBaseResultData> {

    private final BRLBaseRequestBody reqBean;
    private final Class<T> dataClazz;
    private final APMOnNetCallBack<T> callback;
    /**
     * getCookieMap returns this map itself, so callers add cookies to it directly.
     */
    private final Map<String, String> cookieMap = new HashMap<>(3);
    private JSONObject postJson;
    private T resultBean;

    public BRLBaseEntity(APMOnNetCallBack<T> callback, BRLBaseRequestBody reqBean, Class<T> dataClazz) {
        this.callback = callback;
        this.reqBean = reqBean;
        this.dataClazz = dataClazz;
    }

    @SuppressWarnings("unchecked")
    public boolean convertResult(String contentJson) throws Exception {
        BRLResultContent<T> resultContent = new BRLResultContent<>(dataClazz);
        resultContent.convert(contentJson, getRequestUrl(), reqBean);
        // Always returns true. A parse failure shows up only as the thrown exception.
        resultBean = resultContent.getData();
        return true;
    }

    /** Lets the body finish itself, then builds the signed JSON. */
    public void doWhenStart() throws Exception {
        // This must run first, so that fields the body sets here go into the JSON built next.
        reqBean.customBeforeRequest();
        postJson = new BRLPostContent(reqBean.getControllerAction()).setData(reqBean).getJSONObject();
    }

    public APMOnNetCallBack<T> getCallback() {
        return callback;
    }

    public Map<String, String> getCookieMap() {
        return cookieMap;
    }

    public JSONObject getPostJson() {
        return postJson;
    }

    /** The body's url, on the {@link BRLNetwork#setBaseUrl} host when one is set. */
    public String getRequestUrl() {
        String url = reqBean.getRequestUrl();
        String baseUrl = BRLNetwork.getBaseUrl();
        // The url is rewritten only when both hosts are set and the url starts with the body's
        // host. A body host "A/" with url "A/api" and base "B/" gives "B/api".
        if (baseUrl != null && reqBean.getBaseUrl() != null && url.startsWith(reqBean.getBaseUrl())) {
            url = baseUrl + url.substring(reqBean.getBaseUrl().length());
        }
        return url;
    }

    public T getResultBean() {
        return resultBean;
    }

    public boolean isObserveOnMain() {
        return callback != null && callback.isObserveOnMain();
    }
}
