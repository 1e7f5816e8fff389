/*
 * Answers a JS query asking whether a named bridge method exists. doEvent reads callBackName and
 * methodName, then looks the name up among the public methods of the supplied event-list class
 * that carry the Weex JSMethod or the JavascriptInterface annotation and are not deprecated. It
 * calls back with isSupport "1" or "0". The scanned method names are cached per class in a static
 * map shared by every instance.
 */
package com.zaltavel.component.jsapi.event;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.utils.EventUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.json.JSONObject;

/**
 * 检查方法是否支持的接口
 */

public class CheckIsSupportMethodEvent extends AbsBaseJsEvent {

    /**
     * 调用方法时需要更改参数
     */
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\",\"methodName\":\"getNetInfo\"}";
    private String mStrCallBackName = "";
    private String mMethodName = "";
    private boolean mIsWeex = false;
    /**
     * Keyed by class name only, so the annotation used by the first scan of a class decides the
     * list later reused by both Weex and non-Weex callers; access is synchronized on the map.
     */
    private static final Map<String, List<String>> methodHashMap = new HashMap<>();
    private Class mEventListClass;

    public CheckIsSupportMethodEvent(@NonNull AbsJsController absJsController, boolean isWeex, Class eventListClass) {
        super(absJsController, 101);
        mIsWeex = isWeex;
        mEventListClass = eventListClass;
    }

    /**
     * 检查方法是否支持
     *
     * @param methodStr 方法名
     */
    private boolean checkIsSupportMethod(String methodStr, Class eventListClass) {
        if (eventListClass == null || TextUtils.isEmpty(methodStr)) return false;
        Class<? extends Annotation> mInterFaceClass = mIsWeex?JSMethod.class : JavascriptInterface.class;
        List<String> list;
        synchronized (methodHashMap) {
            list = methodHashMap.get(eventListClass.getName());
            // An empty cached list is treated as missing, so a class with no matching methods is
            // rescanned on every call.
            if (list == null || list.size() <= 0) {
                list = new ArrayList<>();
                // getMethods returns public methods including inherited ones, so annotated public
                // methods from superclasses count too.
                for (Method m : eventListClass.getMethods()) {
                    if (m.getAnnotation(mInterFaceClass) != null
                            && m.getAnnotation(Deprecated.class) == null) {
                        list.add(m.getName());
                    }
                }
                methodHashMap.put(eventListClass.getName(), list);
            }
        }
        for (String methodName : list) {
            if (methodStr.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doEvent() {
        JSONObject params = null;
        try {
            // With an empty JSON string the names keep their current values, initially empty, so
            // the check answers "0" and the callback name is empty.
            if (!TextUtils.isEmpty(mJsonString)) {
                params = new JSONObject(mJsonString);
                mStrCallBackName = params.optString("callBackName");
                mMethodName = params.optString("methodName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        }

        JSONObject jsonSupportObject = new JSONObject();
        boolean isSupport = checkIsSupportMethod(mMethodName, mEventListClass);
        try {
            jsonSupportObject.put("isSupport", isSupport ? "1" : "0");
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
        callJs(mStrCallBackName, jsonSupportObject.toString());
    }
}
