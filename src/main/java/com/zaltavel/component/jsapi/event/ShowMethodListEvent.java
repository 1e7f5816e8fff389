/*
 * Lists the page-callable methods of a registered class in a debug dialog and reports the chosen
 * one back to the page. doEvent uses reflection to collect the public methods of the static
 * mWebEventClass that carry @JavascriptInterface but not @Deprecated. It sorts them and shows
 * their names in a dialog. A tap sends the method name and its sample parameters to a JavaScript
 * function. setWebEventClass must be called first, or the event only shows a toast.
 */
package com.zaltavel.component.jsapi.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.JSMethodParams;
import com.zaltavel.component.jsapi.JsApiCore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ShowMethodListEvent extends AbsBaseJsEvent {

    /**
     * Static, so one registration serves every instance.
     */
    private static Class mWebEventClass;

    public ShowMethodListEvent(@NonNull AbsJsController jsController) {
        super(jsController, -1);
    }

    public static void setWebEventClass(Class webEventClass) {
        mWebEventClass = webEventClass;
    }

    @Override
    protected void doEvent() {
        // Both a debug build and a registered class are required; otherwise the else branch shows
        // a toast.
        if (JsApiCore.getInstance().isDebug() && mWebEventClass != null) {
            // getMethods returns public methods only, inherited ones included.
            Method[] allMethod = mWebEventClass.getMethods();
            final List<Method> linkedList = new ArrayList<>();
            for (Method method : allMethod) {
                if ("showMethodList".equals(method.getName())) {//去掉本方法
                    continue;
                }
                //只加有JavascriptInterface注解的普通方法
                if (method.getAnnotation(JavascriptInterface.class) != null && method.getAnnotation(Deprecated.class) == null) {
                    linkedList.add(method);
                }
            }
            //排序
            Collections.sort(linkedList, new Comparator<Method>() {
                @Override
                public int compare(Method method1, Method method2) {
                    // Only first letters are compared; Collections.sort is stable, so names
                    // sharing a letter keep the order getMethods gave.
                    return Character.compare(method1.getName().charAt(0), method2.getName().charAt(0));
                }
            });
            /*获取所有API*/
            final CharSequence[] strMethods = new CharSequence[linkedList.size()];
            for (int i = 0; i < linkedList.size(); i++) {
                // Names are copied in sorted order, so the dialog's index which addresses the same
                // Method in linkedList.
                strMethods[i] = linkedList.get(i).getName();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity())
                            .setItems(strMethods, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        //获取方法对应的参数
                                        JSMethodParams jsMethodParams = linkedList.get(which).getAnnotation(JSMethodParams.class);
                                        // A method without JSMethodParams, or with empty params,
                                        // sends an empty string.
                                        final String strParams = (jsMethodParams != null && !TextUtils.isEmpty(jsMethodParams.params())) ? jsMethodParams.params() : "";
                                        final String strName = strMethods[which].toString();
                                        JSONObject object = new JSONObject();
                                        // params goes in as a string, so the page gets the sample
                                        // JSON quoted, e.g. {"name":"x","params":"{\"type\":1}"},
                                        // and the && guard calls fql_js_api_selectMethod only if
                                        // the page defines it.
                                        object.put("name", strName);
                                        object.put("params", strParams);
                                        //回调JS方法名
                                        loadUrl("javascript:fql_js_api_selectMethod&&fql_js_api_selectMethod(" + object + ")");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create().show();
                }
            });
        } else {
            toastShort("该API仅限开发或测试版本使用");
        }
    }
}
