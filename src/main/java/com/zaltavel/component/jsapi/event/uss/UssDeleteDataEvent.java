/*
 * Removes one key from a business's storage: parseData reads businessId, dataKey and callBackName,
 * checkData requires the first two, and doRequest passes dataKey to removeItem with the shared
 * listener.
 */
package com.zaltavel.component.jsapi.event.uss;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class UssDeleteDataEvent extends UssBaseEvent {
    public static final String PARAMS = "{\"businessId\":\"PFB\",\"dataKey\":\"loginAcct\",\"callBackName\":\"callBack\"}";


    public UssDeleteDataEvent(@NonNull AbsJsController jsController) {
        super(jsController, 88);
    }

    @Override
    protected void parseData(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject object = new JSONObject(jsonData);
                businessId = object.optString("businessId");
                // optString gives an empty string for a missing dataKey, which checkData catches.
                dataKey = object.optString("dataKey");
                callBackName = object.optString("callBackName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
    }

    @Override
    protected boolean checkData() {
        // businessId is checked first, so when both are missing the page only hears about
        // businessId.
        if (TextUtils.isEmpty(businessId)) {
            EventUtils.showDebugDialog(mEventName, "businessId为空！");
            callError("businessId为空！");
            return false;
        }
        if (TextUtils.isEmpty(dataKey)) {
            EventUtils.showDebugDialog(mEventName, "dataKey为空！");
            callError("dataKey为空！");
            return false;
        }
        return true;
    }

    @Override
    protected void doRequest(IUssStorageAdapter ussStorage) {
        // The adapter's result reaches the page through mListener, where callSuccess adds
        // businessId and dataKey to it.
        ussStorage.removeItem(dataKey, mListener);
    }
}
