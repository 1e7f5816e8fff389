/*
 * Verifies that a JS-bridge event class exposes every method listed in an id-to-name table. It
 * builds an instance by reflection, calls each annotated method with placeholder arguments, and
 * strikes an id from the table whenever onInvoke reports that id while the matching method name is
 * current. The web and weex entry points run the check on a new thread, and the result is shown as
 * an alert dialog handed to JsApiCore.post. Listeners live in a static list guarded by the
 * Checker.class monitor, which both the check run and onInvoke take.
 */
package com.zaltavel.component.jsapi.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.jsapi.web.BaseWebEventList;
import com.zaltavel.component.jsapi.weex.BaseWxEventList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;

public class Checker {
    /**
     * Listeners of check runs in progress; the list is created lazily on the first add, and is
     * read and changed only while holding the Checker.class monitor.
     */
    private static List<InvokeListener> sListeners;

    private static void addListener(InvokeListener listener) {
        synchronized (Checker.class) {
            if (listener != null) {
                if (sListeners == null) {
                    sListeners = new ArrayList<>();
                }
                sListeners.add(listener);
            }
        }
    }

    /**
     * Being static synchronized, this holds the Checker.class monitor for the whole run, the same
     * one addListener, removeListener and onInvoke take, so two runs never overlap, and onInvoke
     * calls made on this thread during method.invoke re-enter it. On an early return the map is
     * left untouched and a FAIL dialog is shown.
     */
    private static synchronized void checkJsList(final Activity activity, Class eventClazz, Class annClazz, final HashMap<Integer, String> map) {
        // Switched on before anything else; the calling Runnable switches it off after this
        // returns, which covers the early-return paths too.
        JsApiCore.getInstance().setCheckMethodCompleteMode(true);
        if (eventClazz == null) {
            showMsgDialog(activity, "eventClazz为空！", "FAIL");
            return;
        }
        // getMethods returns public methods only, inherited ones included; a method is kept when
        // it carries annClazz, lacks @Deprecated and is not named showMethodList.
        final Method[] methods = eventClazz.getMethods();
        ArrayList<Method> methodList = new ArrayList<>();
        for (Method method : methods) {
            Annotation javascriptInterface = method.getAnnotation(annClazz);
            if (javascriptInterface != null) {
                Deprecated deprecated = method.getAnnotation(Deprecated.class);
                if (deprecated == null) {
                    if (!"showMethodList".equals(method.getName())) {
                        methodList.add(method);
                    }
                }
            }
        }

        //region create the Object
        final Object event;
        String msg = "unknown";
        Object event1 = null;
        // Takes the first public constructor that succeeds, either no-arg or with one parameter
        // assignable to AbsJsController; msg keeps the message of the latest failure, so if both
        // kinds throw, the dialog shows the later one.
        final Constructor<?>[] constructors = eventClazz.getConstructors();
        for (Constructor<?> constructor : constructors) {
            if (constructor != null) {
                final Class<?>[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes == null || parameterTypes.length == 0) {
                    try {
                        event1 = constructor.newInstance();
                    } catch (Throwable e) {
                        msg = e.getMessage();
                        e.printStackTrace();
                    }
                } else if (parameterTypes.length == 1 && AbsJsController.class.isAssignableFrom(parameterTypes[0])) {
                    try {
                        // The argument is wrapped in an array so reflection receives one null
                        // argument rather than a null argument array.
                        event1 = constructor.newInstance(new Object[]{null});
                    } catch (Throwable e) {
                        msg = e.getMessage();
                        e.printStackTrace();
                    }
                }
                if (event1 != null) {
                    break;
                }
            }
        }
        if (event1 == null) {
            showMsgDialog(activity, "eventClazz对象反射创建失败！\n" + msg, "FAIL");
            return;
        }
        event = event1;
        //endregion
        final InvokeListener invokeListener = new InvokeListener(map);
        addListener(invokeListener);
        for (Method method : methodList) {
            // Set before the call so that an onInvoke(id) fired during it removes the entry only
            // if the map names this method for that id.
            invokeListener.setCurrentMethodName(method.getName());
            final Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes == null || parameterTypes.length == 0) {
                try {
                    method.invoke(event);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                try {
                    List<Object> params = new ArrayList<>();
                    for (int iParam = 0; iParam < parameterTypes.length; iParam++) {
                        // One placeholder per declared parameter, in order; for example (String,
                        // JSCallback) becomes an empty string and a logging stub callback.
                        createDefaultParams(params, parameterTypes[iParam]);
                    }
                    method.invoke(event, (params.toArray()));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        //region notify result
        final HashMap<Integer, String> tmp = invokeListener.getMap();
        // Removed before the dialogs, so later onInvoke calls no longer change this run's map.
        removeListener(invokeListener);
        if (tmp != null && tmp.size() > 0) {
            // A non-empty remainder is listed item by item; for example, three unmatched ids give
            // a title made of the class name and the count 3.
            showMissDialog(activity, tmp, eventClazz.getSimpleName() + "缺失" + tmp.size() + "个");
        } else {
            showMsgDialog(activity, eventClazz.getSimpleName() + "\nJS-Method列表校验完整！", "SUCCESS");
        }
        //endregion
    }

    public static void checkWebJsList(final Activity activity, final Class<? extends BaseWebEventList> clazz) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkJsList(activity, clazz, JavascriptInterface.class, WebMap.get());
                // Reset here rather than inside checkJsList so it runs after every return path of
                // the check.
                JsApiCore.getInstance().setCheckMethodCompleteMode(false);
            }
        }).start();
    }

    public static void checkWeexJsList(final Activity activity, final Class<? extends BaseWxEventList> clazz) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkJsList(activity, clazz, JSMethod.class, WeexMap.get());
                JsApiCore.getInstance().setCheckMethodCompleteMode(false);
            }
        }).start();
    }

    /**
     * Picks a placeholder by exact type name: an empty String, a JSCallback whose two methods only
     * log, or else a bare Object, which a parameter of any other type (a primitive included)
     * cannot accept, so invoke throws IllegalArgumentException.
     */
    private static void createDefaultParams(List<Object> params, Class<?> clazz) {
        if ("java.lang.String".equals(clazz.getName())) {
            params.add("");
        } else if ("org.apache.weex.bridge.JSCallback".equals(clazz.getName())) {
            params.add(new JSCallback() {
                @Override
                public void invoke(Object data) {
                    SafeLog.e(DebugTag.TYPE_CHECK_JS_METHOD_IS_COMPLETE, "校验方法完整性：weex invoke");
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    SafeLog.e(DebugTag.TYPE_CHECK_JS_METHOD_IS_COMPLETE, "校验方法完整性：weex invokeAndKeepAlive");
                }
            });
        } else {
            params.add(new Object());
        }
    }

    /**
     * Fans the reported id out to every registered listener; with no run in progress the list is
     * null or empty and nothing happens.
     */
    public static void onInvoke(int id) {
        synchronized (Checker.class) {
            if (sListeners != null && sListeners.size() > 0) {
                for (InvokeListener invokeListener : sListeners) {
                    if (invokeListener != null) {
                        invokeListener.onInvoke(id);
                    }
                }
            }
        }
    }

    private static void removeListener(InvokeListener listener) {
        synchronized (Checker.class) {
            if (sListeners != null && listener != null) {
                sListeners.remove(listener);
            }
        }
    }

    private static void showMissDialog(final Activity activity, final HashMap<Integer, String> map, final String title) {
        JsApiCore.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is missing, finishing or destroyed; the result is then
                // not shown at all.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    ArrayList<String> list = new ArrayList<>(map.size());
                    for (Map.Entry<Integer, String> next : map.entrySet()) {
                        Integer key = next.getKey();
                        String value = next.getValue();
                        // Each item reads as the id, a dot and the name, for example 12. doWxPay;
                        // item order follows the HashMap iteration.
                        list.add(key + ". " + value);
                    }
                    CharSequence[] sequences = new CharSequence[list.size()];
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setItems(list.toArray(sequences), null)
                            .setPositiveButton("确定", null)
                            .create()
                            .show();
                }
            }
        });
    }

    private static void showMsgDialog(final Activity activity, final String msg, final String title) {
        JsApiCore.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(msg)
                            .setPositiveButton("确定", null)
                            .create()
                            .show();
                }
            }
        });
    }

}
