/*
 * Holds process-wide network configuration in static fields and starts requests. init records the
 * application context and uses the package name as the app ID. Static setters fill in the device
 * ID, user agent, bundle ID, HTTPS flag and the session and token providers. The global base URL
 * is set through an instance method. doScene wraps a request entity in APMNormalJsonSceneBase and
 * submits it to a thread pool. The Gson instance and the main-thread Handler are created lazily on
 * first use.
 */
package com.zaltavel.component.apm.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zaltavel.component.apm.common.getdata.IGetStringData;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.apm.common.net.core.APMNormalJsonSceneBase;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.lang.reflect.Type;

/**
 * description：网络请求的总控制类
 */
@SuppressLint("Java  Def")
public class APMNetwork {

    /**
     * Read by APMBaseEntity.getRequestUrl; when false, base URLs are passed through
     * NetUtils.switchToHttp.
     */
    private static boolean HTTPS = true;
    private static String BUNDLE_ID = "com.zaltavel.component.apm";
    private static String URL = "https://fm.api.example/";
    private static Handler HANDLER;
    private static String DEVICE_ID;
    private static String AGENT = "";
    /**
     * Null until init runs with a non-null context.
     */
    private static String APP_ID;

    private static Gson GSON;

    /**
     * 上下文
     */
    @SuppressLint("StaticFieldLeak")
    private static Context CONTEXT;


    /**
     * Providers are queried on demand, so session and token values can change between requests
     * without registering again.
     */
    private static IGetStringData SESSION;
    private static IGetStringData TOKEN;


    public static void doScene(APMBaseEntity scene) {
        // Submitted to ThreadPoolUtils.execute; APMNormalJsonSceneBase carries out the request for
        // the given entity.
        ThreadPoolUtils.execute(new APMNormalJsonSceneBase(scene));
    }

    public static String getAppId() {
        return APP_ID;
    }


    public static String getBaseUrl() {
        return URL;
    }


    public static String getBundleId() {
        return BUNDLE_ID;
    }


    public static Context getContext() {
        return CONTEXT;
    }

    public static Gson getCustomGson() {
        if (GSON == null) {
            synchronized (APMNetwork.class) {
                if (GSON == null) {
                    // Created once under the class lock; the String serializer turns an empty
                    // string into null, so empty and null strings serialize alike.
                    GSON = new GsonBuilder().registerTypeAdapter(String.class, new JsonSerializer<String>() {
                        @Override
                        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                            return (TextUtils.isEmpty(src)) ? null : new JsonPrimitive(src);
                        }
                    }).create();
                }
            }
        }
        return GSON;
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }


    public static Handler getMainHandler() {
        if (HANDLER == null) {
            synchronized (APMNetwork.class) {
                if (HANDLER == null) {
                    // Bound to the main looper, so anything posted through it runs on the main
                    // thread.
                    HANDLER = new Handler(Looper.getMainLooper());
                }
            }
        }
        return HANDLER;
    }


    public static IGetStringData getSession() {
        return SESSION;
    }

    public static IGetStringData getToken() {
        return TOKEN;
    }


    public static String getUserAgent() {
        return AGENT;
    }


    public static void init(Context context) {
        if (null == context) {
            return;
        }
        // Stores the application context rather than the given one, so a short-lived context
        // passed here is not retained.
        CONTEXT = context.getApplicationContext();
        APP_ID = context.getPackageName();
    }


    public static boolean isHttpsOn() {
        return HTTPS;
    }

    public static void setBundleId(String bundleId) {
        // Like setDeviceId and setUserAgent, this ignores an empty value and keeps the previous
        // one.
        if (TextUtils.isEmpty(bundleId)) {
            return;
        }
        BUNDLE_ID = bundleId;
    }

    public static void setDelegateSession(IGetStringData session) {
        SESSION = session;
    }

    public static void setDelegateToken(IGetStringData token) {
        TOKEN = token;
    }

    public static void setDeviceId(String deviceIdParams) {
        if (TextUtils.isEmpty(deviceIdParams)) {
            return;
        }
        DEVICE_ID = deviceIdParams;
    }

    public static void setHttpsOn(boolean httpsOn) {
        HTTPS = httpsOn;
    }

    public static void setUserAgent(String agent) {
        if (TextUtils.isEmpty(agent)) {
            return;
        }

        AGENT = agent;
    }


    /**
     * An instance method, although it writes the static base URL; it returns this for chaining.
     * Empty input is ignored, and a URL without a trailing slash throws IllegalArgumentException,
     * matching APMBaseRequestBody.setBaseUrl.
     */
    public APMNetwork setBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        if (url.endsWith("/")) {
            URL = url;
        } else {
            throw new IllegalArgumentException("base url must end with '/'");
        }

        return this;
    }

    public <T extends APMBaseResultData> void doScene(APMBaseRequestBody requestBody, Class<T> tClass, APMOnNetCallBack<T> callback) {
        // Builds the entity from the body, result class and callback, then runs it through the
        // static doScene.
        APMBaseEntity<T> entity = new APMBaseEntity<>(callback, requestBody, tClass);
        APMNetwork.doScene(entity);
    }
}
