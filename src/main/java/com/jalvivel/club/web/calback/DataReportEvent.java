/*
 * Forwards a statistics event from the web page to EventTracker: doEvent parses event_id, label,
 * is_realtime, extend_info and is_sync_umeng into fields, and report copies them into a
 * StatisticEventBean and reports it as a click. Any failure while parsing or reporting is passed
 * to uploadException.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报
 */

public class DataReportEvent extends AbstractSDKJsEvent {

    public DataReportEvent(@NonNull AbsJsController jsController) {
        super(jsController, 84);
    }

    /**
     * Sample request; it has no extend_info, so the attributes map stays empty.
     */
    public static final String PARAMS = "{\"event_id\":\"test\",\"label\":\"Credit\",\"is_realtime\":1}";

    // event_id	String	事件ID
    String eventId ;

    // extend_info	json	Map<String,String>类型的json
    JSONObject extendInfo ;

    // is_realtime Integer 是否实时上报事件数据 1:是；0:否
    boolean isImmediately ;

    // label	String
    String label ;

    // is_sync_umeng	String	是否同步上报umeng 1:是
    boolean isSyncUmeng ;

    @Override
    public void doEvent() {
        try {
            JSONObject json = new JSONObject(mJsonString);

            eventId = json.optString("event_id");
            label = json.optString("label");
            isImmediately = json.optInt("is_realtime") == 1;
            extendInfo = json.optJSONObject("extend_info");
            // optString turns a numeric 1 into "1" as well, so is_sync_umeng may be sent as a
            // number or a string; any other value means no.
            isSyncUmeng = "1".equals(json.optString("is_sync_umeng"));
            report();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    private void report() {
        Map<String, Object> attributes = new HashMap<>();
        if (extendInfo != null) {
            Iterator<String> iterator = extendInfo.keys();
            while (iterator.hasNext()) {
                // Every extend_info value is stored as its toString text, so a nested object
                // arrives as JSON text and a number as its digits; if reading a key fails, the key
                // is kept with a null value.
                String key = String.valueOf(iterator.next());
                String value = null;
                try {
                    value = extendInfo.get(key).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                attributes.put(key, value);
            }
        }

        // With extend_info missing the event is still reported, with an empty attributes map.
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId(eventId);
        statisticEventBean.setAttributes(attributes);
        statisticEventBean.setImmediately(isImmediately);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(),
                label,
                statisticEventBean,
                isSyncUmeng,
                true);
    }
}
