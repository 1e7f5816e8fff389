/*
 * Holds two Gson instances created when the class loads: a default one used by every method here,
 * and one that serializes nulls and skips HTML escaping. Most helpers catch failures and return
 * null rather than throwing.
 */
package com.jalvivel.club.common.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @Description Gson json util
 */
public class GsonUtil {
    private static Gson gson;
    private static Gson gsonWithNulls;

    static {
        if (gson == null) {
            gson = new Gson();
        }
        if (gsonWithNulls == null) {
            gsonWithNulls = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }
    }

    private GsonUtil() {
    }

    /**
     * convert object to json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            try {
                // A serialization exception is logged and the method returns null.
                gsonString = gson.toJson(object);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return gsonString;
    }

    public static JsonObject parseJsonObject(String json) {
        JsonParser parser = new JsonParser();
        // Parsing throws on malformed text, and getAsJsonObject throws when the root is an array
        // or primitive.
        JsonElement member = parser.parse(json);
        JsonObject rootobj = member.getAsJsonObject();
        return rootobj;
    }

    /**
     * 解析json
     */
    public static <T> T fromJsonClass(String json, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                // A failure is printed and returns null, so null does not tell a JSON null from
                // bad input.
                t = gson.fromJson(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 传递类型
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        T t = null;
        if (gson != null) {
            try {
                t = gson.fromJson(json, typeOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static Map<String, Object> fromJsonMap(String json) {
        Map<String, Object> t = null;
        if (gson != null) {
            // Unlike the other helpers, this lets parse exceptions reach the caller; with default
            // Gson, a number such as 3 comes back as the Double 3.0.
            t = gson.fromJson(json, new MapTypeToken().getType());
        }
        return t;
    }
}
