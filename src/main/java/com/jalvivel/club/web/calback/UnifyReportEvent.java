/*
 * Forwards a unified report from the web page. Gson maps the payload to UnityData, and its record
 * and event types are parsed as integers. The whole object is then re-serialized to a JSONObject
 * and passed to BRLReportApi with the position, name, isc and real-time flag. Any failure is
 * logged and nothing is reported.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.statistics.unity.UnityData;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basereportlib.BRLReportApi;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyReportEvent extends AbstractSDKJsEvent {
    /**
     * Sample payload with the fields this event maps into UnityData.
     */
    public static final String PARAMS = "{\"page_name\":\"H5测试\",\"record_type\":\"2\",\"is_realtime\":1,\"event_type\":2," +
            "\"referer_url\":\"https:\\/\\/m.mall.example\\/referer_url\",\"event_pos_name\":\"首页banner图片\",\"event_pos\":" +
            "\"homepage.banner.img\",\"page_url\":\"https:\\/\\/m.mall.example\\/\"," +
            "\"isc\":\"isc.sku.sk4545454542410\",\"extend_info\":{\"keyA\":\"keyA\"}}";

    public UnifyReportEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1016);
    }

    @Override
    protected void doEvent() {
        UnityData unityData;
        int eventType;
        int reportType;
        try {
            unityData = GsonUtil.fromJsonClass(mJsonString, UnityData.class);
            // Integer.valueOf throws on a null or non-numeric string. The outer catch then logs it
            // and skips the report.
            reportType = Integer.valueOf(unityData.getRecordType());
            eventType = Integer.valueOf(unityData.getEventType());
            String eventPos = unityData.getPageType();
            String eventPosName = unityData.getPageName();
            String isc = unityData.getIsc();
            JSONObject jsonObject = null;
            try {
                // If re-serializing fails, the inner catch leaves jsonObject null and the report
                // still goes out without extra data.
                jsonObject = new JSONObject(GsonUtil.toJson(unityData));
            } catch (JSONException e) {
                LogUtils.e(e.getStackTrace().toString());
            }
            // The real-time flag is true only when getIsRealTime() equals the string "1".
            BRLReportApi.reportJSApiData(reportType, eventType, isc, eventPos, eventPosName, jsonObject, "1".equals(unityData.getIsRealTime()));
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace().toString());
        }
    }
}
