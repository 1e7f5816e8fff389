/*
 * Template for JavaScript storage requests: doEvent has the subclass fill businessId, dataKey and
 * callBackName from the JSON and validate them. It then looks up a storage adapter for businessId
 * through UssManager and lets the subclass issue one call on it. The shared mListener turns the
 * adapter's result map into a JavaScript callback, and callError and callSuccess both answer
 * through callBackName.
 */
package com.zaltavel.component.jsapi.event.uss;

import android.text.TextUtils;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.data.StorageResultHandler;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.manager.UssManager;

import java.util.Map;

public abstract class UssBaseEvent extends AbsBaseJsEvent {
    /**
     * Empty defaults mean that an empty request leaves these blank, so checkData rejects it.
     */
    protected String businessId = "";
    protected String dataKey = "";
    protected String callBackName = "";

    public UssBaseEvent(AbsJsController controller, int eventId) {
        super(controller, eventId);
    }

    @Override
    protected void doEvent() {
        parseData(mJsonString);
        if (checkData()) {
            IUssStorageAdapter ussStorage = UssManager.getInstance().getUssStorage(mActivity, businessId);
            if (ussStorage != null) {
                doRequest(ussStorage);
            } else {
                callError("businessId不合法！");
            }
        }
    }

    protected abstract void parseData(String jsonData);

    protected abstract boolean checkData();

    protected abstract void doRequest(IUssStorageAdapter ussStorage);

    protected IUssStorageAdapter.OnResultReceivedListener mListener = new IUssStorageAdapter.OnResultReceivedListener() {
        @Override
        public void onReceived(Map<String, Object> dataMap) {
            // A null map is reported as an error, so callSuccess never writes into a null map.
            if (dataMap == null) {
                callError("Map为空！");
            } else {
                callSuccess(dataMap);
            }
        }
    };

    protected void callError(String message) {
        callJs(callBackName, StorageResultHandler.convertToString(
                StorageResultHandler.createResultMap(1, "", message, businessId, dataKey)));
    }

    protected void callSuccess(Map<String, Object> dataMap) {
        // The map received from the adapter is modified in place; dataKey is added only when set,
        // so a delete-all result carries businessId alone.
        dataMap.put("businessId", businessId);
        if (!TextUtils.isEmpty(dataKey)) {
            dataMap.put("dataKey", dataKey);
        }
        callJs(callBackName, StorageResultHandler.convertToString(dataMap));
    }
}
