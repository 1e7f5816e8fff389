/*
 * Clears every item of one business's storage: parseData reads businessId and callBackName,
 * checkData requires a non-empty businessId, and doRequest calls removeAll with the shared
 * listener, which reports the result to callBackName.
 */
package com.zaltavel.component.jsapi.event.uss;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class UssDeleteAllDataEvent extends UssBaseEvent {
    public static final String PARAMS = "{\"businessId\":\"PFB\",\"callBackName\":\"callBack\"}";

    public UssDeleteAllDataEvent(@NonNull AbsJsController jsController) {
        super(jsController, 89);
    }

    @Override
    protected void parseData(String jsonData) {
        // On malformed JSON the fields are left unchanged, and they start empty, so a first bad
        // request fails in checkData.
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject object = new JSONObject(jsonData);
                businessId = object.optString("businessId");
                callBackName = object.optString("callBackName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
    }

    @Override
    protected boolean checkData() {
        // Failure is reported both as a debug dialog and through callError, so the page still
        // receives a result.
        if (TextUtils.isEmpty(businessId)) {
            EventUtils.showDebugDialog(mEventName, "businessId为空！");
            callError("businessId为空！");
            return false;
        }
        return true;
    }

    @Override
    protected void doRequest(IUssStorageAdapter ussStorage) {
        ussStorage.removeAll(mListener);
    }
}
