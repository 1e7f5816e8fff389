/*
 * Process-wide static key/value store shared between components. Values are put and read by string
 * key, and the typed getters return a default whenever the stored value has the wrong type. A
 * value may be a ValueBridge, which is stored as is and evaluated on every read, so readers see
 * its current get() result rather than a snapshot. Once a key holds a bridge, put refuses plain
 * values for that key; only another bridge or remove can displace it.
 */
package com.zaltavel.component.baseinterface;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.log.SafeLog;

import java.util.HashMap;

/**
 * 只是一个基础的 Map，并没有线程安全性保证
 * 只能做孤立 key 的存储和读取，不要在方法中有超过1次的读取，因为存在被并行修改的可能性
 */
public class IBaseMap {

    /**
     * Shared key names for put and the getters; the map itself accepts any non-empty key, not only
     * these.
     */
    public static final String D_TAG = "_DTAG";
    public static final String APP_CHANNEL = "app_channel";
    public static final String APP_VERSION = "app_version";
    public static final String IMEI = "imei";
    public static final String MSA_OAID = "msa_oaid";
    public static final String CITY = "city";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LBS_UPDATE_TIME = "lbs_update_time";
    public static final String ZENBEDEX_DEVICE_ID = "zenbedex_device_id";
    public static final String REFER_URL = "refer_url";
    public static final String TOKEN_ID = "token_id";
    public static final String UID = "uid";
    public static final String IS_LOGIN = "is_login";

    /**
     * Single store for the whole process; the accessors lock on this map object around each
     * individual read or write.
     */
    private static final HashMap<String, Object> sMap = new HashMap<>();

    public static boolean containsKey(String key) {
        synchronized (sMap) {
            return sMap.containsKey(key);
        }
    }

    @Nullable
    public static Object get(String key) {
        // A null or empty key short-circuits to null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object value;
        synchronized (sMap) {
            value = sMap.get(key);
        }
        // Bridges are resolved here on every call, so callers get the bridge's current value,
        // which may itself be null.
        if (value instanceof ValueBridge) {
            return ((ValueBridge) value).get();
        }
        return value;
    }

    public static boolean getBoolean(String key, boolean defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        // Only a Boolean counts, so a stored String "true" still returns defVal.
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return defVal;
    }

    public static double getDounble(String key, double defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        // Only Double or Float are accepted, so a stored Integer 3 yields defVal rather than 3.0.
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        return defVal;
    }

    public static float getFloat(String key, float defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).floatValue();
        }
        return defVal;
    }

    public static int getInt(String key, int defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        // A Long is narrowed to int and can wrap: a stored 4294967297L comes back as 1.
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).intValue();
        }
        return defVal;
    }


    public static long getLong(String key, long defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        return defVal;
    }

    public static String getString(String key, String defVal) {
        Object value = get(key);
        if (value instanceof ValueBridge) {
            value = ((ValueBridge) value).get();
        }
        // Any non-null value is turned into text, so a stored Integer 5 returns "5".
        if (value != null) {
            return String.valueOf(value);
        }
        return defVal;
    }

    public static boolean put(String key, Object value) {
        // Null or empty keys are rejected with an error log and false.
        if (TextUtils.isEmpty(key)) {
            SafeLog.e("IBaseMap----->put failed!", "key=" + key + ", value=" + value);
            return false;
        }
        // A bridge is always stored, replacing whatever the key held, including an earlier bridge.
        if (value instanceof ValueBridge) {
            synchronized (sMap) {
                sMap.put(key, value);
            }
            SafeLog.i("IBaseMap----->put success!", "key=" + key);
            return true;
        }
        Object old;
        synchronized (sMap) {
            old = sMap.get(key);
        }
        // A plain value may not replace a bridge: put("uid", 7) after a bridge was put under "uid"
        // logs an error, returns false and leaves the bridge in place.
        if (old instanceof ValueBridge) {
            SafeLog.e("IBaseMap----->put failed!", "already exist ValueBridge for key=" + key + ", can't override, exist ValueBridge class=" + old.getClass().getName() + ", get()=" + ((ValueBridge) old).get() + ", if you really want override it, please put ValueBridge object instead!");
            return false;
        }
        synchronized (sMap) {
            sMap.put(key, value);
        }
        SafeLog.i("IBaseMap----->put success!", "key=" + key);
        return true;
    }

    /**
     * Returns the raw stored object, so a removed bridge comes back unresolved.
     */
    public static Object remove(String key) {
        synchronized (sMap) {
            return sMap.remove(key);
        }
    }

    public static int size() {
        return sMap.size();
    }

    /**
     * Lazy value source: stored as is and asked for its value each time a getter reads the key.
     */
    public interface ValueBridge {
        Object get();
    }
}
