/*
 * Builds the result maps returned for storage operations and serializes them to JSON with Gson.
 * Each map carries retCode 0 for success or 1 for failure, plus optional data, retMsg, dataKey and
 * businessId entries. The per-operation helpers choose the code and the message, and
 * convertToString turns a map into the string that is handed back.
 */
package com.zaltavel.component.jsapi.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageResultHandler {
    public static final String RESULT = "retCode";
    public static final String MESSAGE = "retMsg";
    public static final String DATA = "data";
    public static final String UNDEFINED = "";
    public static final String KEY = "dataKey";
    public static final String BUSINESS_ID = "businessId";

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private StorageResultHandler() {
    }

    /**
     * Places the msg argument under the data key and the data argument under retMsg, and skips
     * either one when it is empty. Example: setItemResult(false) gives retCode 1 with only retMsg
     * set to the failure text.
     */
    private static Map<String, Object> createResultMap(int result, String msg, String data) {
        Map<String, Object> maps = new HashMap<>(6);
        maps.put(RESULT, result);
        if (!TextUtils.isEmpty(msg)) {
            maps.put(DATA, msg);
        }
        if (!TextUtils.isEmpty(data)) {
            maps.put(MESSAGE, data);
        }
        return maps;
    }

    /**
     * Unlike the private overload, always writes data and retMsg even when they are empty or null,
     * and adds businessId and dataKey only when they are non-empty; the same msg-to-data and
     * data-to-retMsg placement applies.
     */
    public static Map<String, Object> createResultMap(int result, String msg, String data, String businessId,String key) {
        Map<String, Object> maps = new HashMap<>(6);
        if (!TextUtils.isEmpty(businessId))
            maps.put(BUSINESS_ID, businessId);
        if (!TextUtils.isEmpty(key))
            maps.put(KEY, key);
        maps.put(RESULT, result);
        maps.put(DATA, msg);
        maps.put(MESSAGE, data);
        return maps;
    }

    public static Map<String, Object> setItemResult(boolean isSuccess) {
        if (isSuccess) {
            return createResultMap(RESULT_OK, UNDEFINED, UNDEFINED);
        } else {
            return createResultMap(RESULT_FAILED, UNDEFINED, "存储失败");
        }
    }

    public static Map<String, Object> removeItemResult(boolean isSuccess) {
        if (isSuccess) {
            return createResultMap(RESULT_OK, UNDEFINED, UNDEFINED);
        } else {
            return createResultMap(RESULT_FAILED, UNDEFINED, "移除失败");
        }
    }

    /**
     * A null value means failure; an empty string still succeeds but leaves out the data entry,
     * giving just retCode 0.
     */
    public static Map<String, Object> getItemResult(String msg) {
        if (msg != null) {
            return createResultMap(RESULT_OK, msg, UNDEFINED);
        } else {
            return createResultMap(RESULT_FAILED, UNDEFINED, "获取失败");
        }
    }

    /**
     * A null key list is replaced by an empty one, so data always holds a list.
     */
    public static Map<String, Object> getAllKeysResult(List<String> keys) {
        if (keys == null) {
            keys = new ArrayList<>(1);
        }
        Map<String, Object> maps = new HashMap<>(4);
        maps.put(RESULT, RESULT_OK);
        maps.put(DATA, keys);
        return maps;
    }

    public static Map<String, Object> getLengthResult(long length) {
        Map<String, Object> maps = new HashMap<>(4);
        maps.put(RESULT, RESULT_OK);
        maps.put(DATA, length);
        return maps;
    }

    /**
     * A null or empty map becomes "{}" without creating a Gson instance.
     */
    public static String convertToString(Map<String, Object> result) {
        if (result == null || result.isEmpty()) {
            return "{}";
        }
        Gson gson = new Gson();
        return gson.toJson(result);
    }
}
