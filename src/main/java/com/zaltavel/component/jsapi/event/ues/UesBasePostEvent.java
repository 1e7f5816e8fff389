/*
 * Handles a JavaScript request to post an event: doEvent parses the request JSON in mJsonString
 * into an EventBean, validates it, then hands it to the subclass's postEvent. The bean's name
 * comes from the eventName field, while its data is the entire raw JSON string, so the payload
 * delivered downstream still carries eventName along with any other fields. Subclasses choose only
 * the delivery method, and parsing and validation are shared.
 */
package com.zaltavel.component.jsapi.event.ues;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.data.EventBean;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public abstract class UesBasePostEvent extends AbsBaseJsEvent {
    public static final String PARAMS = "{\"eventName\":\"test_event\",\"eventInfo\":\"123\"}";
    private static final int DATA_MAX_LENGTH = 1024;

    public UesBasePostEvent(@NonNull AbsJsController jsController, int eventId) {
        super(jsController, eventId);
    }


    @Override
    protected void doEvent() {
        // parseData returns null for an empty string, so that case ends in checkEvent's dialog
        // rather than a null pointer.
        EventBean eventBean = parseData(mJsonString);
        if (checkEvent(eventBean)) {
            postEvent(eventBean);
        }
    }

    /**
     * 校验数据
     */
    private boolean checkEvent(EventBean eventBean) {
        if (eventBean == null || TextUtils.isEmpty(eventBean.name) || TextUtils.isEmpty(eventBean.data)) {
            EventUtils.showDebugDialog(mEventName, "Event参数异常：" + mJsonString);
            return false;
        }
        return true;
    }

    /**
     * Event参数解析
     * 参照示例解析
     */
    private EventBean parseData(String jsonString) {
        EventBean eventBean = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                // The bean exists before parsing, so on malformed JSON it is returned with name
                // and data still null, and checkEvent rejects it.
                eventBean = new EventBean();
                JSONObject object = new JSONObject(jsonString);
                eventBean.name = object.optString("eventName");
                eventBean.data = jsonString;
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
        return eventBean;
    }

    /**
     * 触发事件
     */
    abstract void postEvent(EventBean eventBean);
}
