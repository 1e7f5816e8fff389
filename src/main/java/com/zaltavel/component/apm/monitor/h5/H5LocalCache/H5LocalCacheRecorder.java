/*
 * Holds one page's cache counts; toJson copies the three public fields into a JSONObject under the
 * keys page_url, res_total_num and res_local_load_num.
 */
package com.zaltavel.component.apm.monitor.h5.H5LocalCache;

import com.zaltavel.component.apm.common.utils.LogUtils;

import org.json.JSONObject;

public class H5LocalCacheRecorder {
    private static final String TAG = "H5LocalCacheRecorder";
    //拦截资源总数
    public int resTotalNum;

    //拦截资源在本地命中的数目
    public int resLocalLoadNum;

    //pageUrl
    public String pageUrl;

    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_url", pageUrl);
            jsonObject.put("res_total_num", resTotalNum);
            jsonObject.put("res_local_load_num", resLocalLoadNum);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return jsonObject;
    }
}
