/*
 * Stores a string value under dataKey for a business: parseData reads the identifiers, the value,
 * an expiry and a clear flag. checkData requires businessId, dataKey and data to be non-empty, and
 * doRequest passes them to the adapter's setItem with the shared listener.
 */
package com.zaltavel.component.jsapi.event.uss;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class UssSaveDataEvent extends UssBaseEvent {
    public static final String PARAMS = "{\"businessId\":\"PFB\",\"dataKey\":\"loginAcct\",\"expiryDate\":\"0\",\"enableClear\":\"0\",\"data\":\"13000000000\",\"callBackName\":\"callBack\"}";
    public static final String TAG = "UssSaveDataEvent";

    private String data = "";
    /**
     * optLong yields 0 when expiryDate is absent or not numeric, and a numeric string such as "0"
     * is coerced.
     */
    private long expiryDate;
    private int enableClear;

    public UssSaveDataEvent(@NonNull AbsJsController jsController) {
        super(jsController, 86);
    }

    @Override
    protected void parseData(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject object = new JSONObject(jsonData);
                businessId = object.optString("businessId");
                dataKey = object.optString("dataKey");
                expiryDate = object.optLong("expiryDate");
                // Defaults to 1 when missing. With the sample PARAMS, "enableClear":"0" is coerced
                // to 0, so setItem receives true, while an absent field gives 1 and so false.
                enableClear = object.optInt("enableClear", 1);
                data = object.optString("data");
                callBackName = object.optString("callBackName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
    }

    @Override
    protected boolean checkData() {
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
        if (TextUtils.isEmpty(data)) {
            EventUtils.showDebugDialog(mEventName, "data为空！");
            callError("data为空！");
            return false;
        }
        return true;
    }

    @Override
    protected void doRequest(IUssStorageAdapter ussStorage) {
        // Only the value 0 maps to true; any other integer, such as 2, is passed as false.
        ussStorage.setItem(dataKey, data, expiryDate, enableClear == 0, mListener);
    }
}
