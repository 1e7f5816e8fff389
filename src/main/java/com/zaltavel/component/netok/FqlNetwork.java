package com.zaltavel.component.netok;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zaltavel.component.netok.impl.AccountImpl;
import com.zaltavel.component.netok.impl.JNIImpl;
import com.zaltavel.component.netok.impl.LBSImpl;
import com.zaltavel.component.netok.impl.NetRecorderImpl;
import com.zaltavel.component.netok.impl.ProtectImpl;
import com.zaltavel.component.tools.DeviceUtil;
import com.zaltavel.component.tools.NetHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All settings live in static fields, so every instance returned by init shares and overwrites the
 * same state. The instance exists only to chain the setters. Getters may run before init, when
 * CONTEXT is still null and the optional components fall back to empty values.
 */
@SuppressLint("Java  Def")
public class FqlNetwork {

    private static AccountImpl ACCOUNT;
    private static String APP_ID;
    private static String AGENT = "";
    @SuppressLint("StaticFieldLeak")
    private static Context CONTEXT;
    private static int CHANNEL;
    private static Handler HANDLER;
    private static EventListener.Factory EVENT_LISTENER_FACTORY;
    private static JNIImpl JNI;
    private static LBSImpl LBS;
    private static NetRecorderImpl RECORDER;
    private static ProtectImpl PROTECT;
    private static String IMEI;
    private static String VERSION = "1.0.0";
    private static boolean DEBUG;
    private static boolean SHIELD;
    /**
     * Volatile so a resolver set on one thread is seen by completeBuilder on another.
     */
    private static volatile Dns DNS;
    private static List<Interceptor> INTERCEPTOR;
    private static boolean HTTPS = true;
    private static String FLAVOR = "base";
    private static String URL = "https://api.gateway.example/";
    private static String BUNDLE_ID;
    private static String SSID = "";
    private static String DEVICE_ID;
    private static String PHONE_NUM;
    private static String PROVIDER_NAME;
    private static Gson GSON;

    /**
     * A null context leaves CONTEXT and APP_ID unset and skips registering CustomInterceptor.
     */
    private FqlNetwork(Context context) {
        if (null == context) {
            return;
        }
        // Keeps the application context so this static reference does not hold an Activity.
        CONTEXT = context.getApplicationContext();
        APP_ID = context.getPackageName();

        //增加自定义拦截器
        addInterceptor(CustomInterceptor.getInstance());
    }


    /**
     * check sign
     *
     * @return true or false
     */
    public static boolean checkSign() {
        // False when no JNIImpl has been set.
        return JNI != null && JNI.checkSign(CONTEXT);
    }

    /**
     * complete https builder
     *
     * @param builder builder
     */
    public static void completeBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }

        // Only values that were set are applied; otherwise the builder keeps its own defaults.
        if (DNS != null) {
            builder.dns(DNS);
        }

        if (EVENT_LISTENER_FACTORY != null) {
            builder.eventListenerFactory(EVENT_LISTENER_FACTORY);
        }
    }

    /**
     * get account
     *
     * @return accountimpl
     */
    public static AccountImpl getAccount() {
        return ACCOUNT;
    }

    /**
     * get app id
     *
     * @return app id
     */
    public static String getAppId() {
        return APP_ID;
    }

    /**
     * get base url
     *
     * @return url
     */
    public static String getBaseUrl() {
        return URL;
    }

    /**
     * get bundle id
     *
     * @return bundle id
     */
    public static String getBundleId() {
        return BUNDLE_ID;
    }

    /**
     * get channel
     *
     * @return channel
     */
    public static int getChannel() {
        return CHANNEL;
    }

    /**
     * get context
     *
     * @return context
     */
    public static Context getContext() {
        return CONTEXT;
    }

    /**
     * get custom gson, to filter empty string
     *
     * @return gson
     */
    public static Gson getCustomGson() {
        // Built once under the class lock and reused for all later calls.
        if (GSON == null) {
            synchronized (FqlNetwork.class) {
                if (GSON == null) {
                    GSON = new GsonBuilder().registerTypeAdapter(String.class, new JsonSerializer<String>() {
                        @Override
                        public JsonElement serialize(String value, Type type, JsonSerializationContext jsonSerializationContext) {
                            // Returning null makes Gson write a null. With default settings a null
                            // field is left out, so a="" and b="x" serialize as {"b":"x"}.
                            if (TextUtils.isEmpty(value)) {
                                return null;
                            } else {
                                return new JsonPrimitive(value);
                            }
                        }

                    }).create();
                }

            }
        }

        return GSON;
    }

    /**
     * get dns
     *
     * @return dns
     */
    public static Dns getDNS() {
        return DNS;
    }

    /**
     * get dtag
     *
     * @return dtag
     */
    public static String getDTag() {
        if (PROTECT != null) {
            String dTag = PROTECT.getDTag();
            if (!TextUtils.isEmpty(dTag)) {
                return dTag;
            }
        }

        return "";
    }

    /**
     * get device id
     *
     * @return device id
     */
    public static String getDeviceId() {
        // A lookup that finds nothing is stored as "", so this never returns null. The lookup is
        // retried on every call while the cached value is empty.
        if (TextUtils.isEmpty(DEVICE_ID)) {
            String deviceId = DeviceUtil.getDeviceId(CONTEXT);
            if (TextUtils.isEmpty(deviceId)) {
                DEVICE_ID = "";
            } else {
                DEVICE_ID = deviceId;
            }
        }

        return DEVICE_ID;
    }

    /**
     * get flavor
     *
     * @return flavor
     */
    public static String getFlavor() {
        return FLAVOR;
    }

    /**
     * get imei
     *
     * @return imei
     */
    public static String getIMEI() {
        // Never null: "" until a non-empty IMEI is set.
        return ((null == IMEI) ? "" : IMEI);
    }

    /**
     * get interceptor
     *
     * @return interceptor
     */
    public static List<Interceptor> getInterceptor() {
        // Returns a copy, so callers cannot change the registered list. Returns null, not an empty
        // list, when nothing is registered.
        List<Interceptor> interceptorList = null;
        if (INTERCEPTOR != null && INTERCEPTOR.size() != 0) {
            interceptorList = new ArrayList<Interceptor>(INTERCEPTOR);
        }
        return interceptorList;
    }

    /**
     * get lbs city name
     *
     * @return city name
     */
    public static String getLBSCityName() {
        return LBS == null ? "" : LBS.getLBSCityName();
    }

    /**
     * get lattitude
     *
     * @return lattitude
     */
    public static String getLatitude() {
        return LBS == null ? "" : LBS.getLatitude();
    }

    /**
     * get longitude
     *
     * @return longitude
     */
    public static String getLongitude() {
        return LBS == null ? "" : LBS.getLongitude();
    }

    /**
     * get main handler
     *
     * @return handler
     */
    public static Handler getMainHandler() {
        // Created once and bound to the main looper, whichever thread asks first.
        if (HANDLER == null) {
            synchronized (FqlNetwork.class) {
                if (HANDLER == null) {
                    HANDLER = new Handler(Looper.getMainLooper());
                }
            }
        }

        return HANDLER;
    }

    /**
     * get net protect end time
     *
     * @return time
     */
    public static int getNetProtectEndTime() {
        // The protect getters return 0 or false when no ProtectImpl is set, and the matching
        // setters do nothing.
        return PROTECT == null ? 0 : PROTECT.getNetProtectEndTime();
    }

    /**
     * get net protect start time
     *
     * @return time
     */
    public static int getNetProtectStartTime() {
        return PROTECT == null ? 0 : PROTECT.getNetProtectStartTime();
    }

    /**
     * get net protect version
     *
     * @return version
     */
    public static int getNetProtectVersion() {
        return PROTECT == null ? 0 : PROTECT.getNetProtectVersion();
    }

    /**
     * get network type
     *
     * @return type
     */
    public static String getNetworkType() {
        return NetHelper.getNetworkType(CONTEXT);
    }

    /**
     * get open fault protection flag
     *
     * @return flag
     */
    public static boolean getOpenFaultProtectionFlag() {
        return PROTECT != null && PROTECT.getOpenFaultProtectionFlag();
    }

    /**
     * get phone number
     *
     * @return phone number
     */
    public static String getPhoneNum() {
        // Only null triggers a lookup, so an empty result is cached and never retried.
        if (PHONE_NUM == null) {
            PHONE_NUM = DeviceUtil.getPhoneNum(CONTEXT);
        }
        return PHONE_NUM;
    }


    /**
     * get provider name
     *
     * @return provider name
     */
    public static String getProviderName() {
        if (PROVIDER_NAME == null) {
            PROVIDER_NAME = NetHelper.getProviderName(CONTEXT);
        }

        return PROVIDER_NAME;
    }

    /**
     * get net recorder
     *
     * @return recorder
     */
    public static NetRecorderImpl getRecorder() {
        return RECORDER;
    }

    /**
     * get ssid
     *
     * @return ssid
     */
    public static String getSSID() {
        // Unlike the phone number, an empty SSID is looked up again on each call. Once a value is
        // non-empty it stays cached even if the network changes.
        if (TextUtils.isEmpty(SSID)) {
            SSID = NetHelper.getSSID(CONTEXT);
        }

        return SSID;
    }

    /**
     * get session id
     *
     * @param apiUrl api url
     * @return session id
     */
    public static String getSessionId(String apiUrl) {
        return ACCOUNT == null ? "" : ACCOUNT.getSessionId(apiUrl);
    }

    /**
     * get sign
     *
     * @param requestUrl1 reqeust url1
     * @param requestUrl2 request url2
     * @param xmlContent  xml content
     * @return sign
     */
    public static String getSign(String requestUrl1, String requestUrl2, String xmlContent) {
        return JNI == null ? "" : JNI.getSign(requestUrl1, requestUrl2, xmlContent);
    }

    /**
     * get token id
     *
     * @param apiUrl api url
     * @return token id
     */
    public static String getTokenId(String apiUrl) {
        return ACCOUNT == null ? "" : ACCOUNT.getTokenId(apiUrl);
    }

    /**
     * get uid
     *
     * @param apiUrl api url
     * @return uid
     */
    public static String getUid(String apiUrl) {
        return ACCOUNT == null ? "" : ACCOUNT.getUid(apiUrl);
    }

    /**
     * get user agent
     *
     * @return agent
     */
    public static String getUserAgent() {
        return AGENT;
    }

    /**
     * get version
     *
     * @return version
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * init
     *
     * @param context context
     * @return instance
     */
    public static FqlNetwork init(Context context) {
        return new FqlNetwork(context);
    }

    /**
     * is debug
     *
     * @return debug
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * is https on
     *
     * @return https
     */
    public static boolean isHttpsOn() {
        return HTTPS;
    }

    /**
     * is review shield
     *
     * @return state
     */
    public static boolean isReviewShield() {
        return SHIELD;
    }

    /**
     * log
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logD(String tag, String msg) {
        // The recorder takes precedence. Logcat is used only when there is no recorder and DEBUG
        // is on.
        if (RECORDER != null) {
            RECORDER.logD(tag, msg);
        } else if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * log
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logE(String tag, String msg) {
        // Without a recorder, error and info logs are dropped even in debug builds.
        if (RECORDER != null) {
            RECORDER.logE(tag, msg);
        }
    }

    /**
     * log
     *
     * @param tag       tag
     * @param throwable throwable
     */
    public static void logE(String tag, Throwable throwable) {
        if (RECORDER != null) {
            RECORDER.logE(tag, RequestHelper.getErrorMsg(throwable));
        }
    }

    /**
     * log
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logI(String tag, String msg) {
        if (RECORDER != null) {
            RECORDER.logI(tag, msg);
        }
    }

    /**
     * set device id
     *
     * @param deviceId device id
     */
    public static void setDeviceId(String deviceId) {
        DEVICE_ID = deviceId;
    }

    /**
     * set https builder
     *
     * @param builder builder
     */
    public static void setHttpsBuilder(OkHttpClient.Builder builder) {
        HttpsHelper.getInstance().setHttpsBuilder(builder);
    }

    /**
     * set https on
     *
     * @param enable enable
     */
    public static void setHttpsOn(boolean enable) {
        HTTPS = enable;
    }

    /**
     * set interceptor builder
     *
     * @param builder builder
     */
    public static void setInterceptorBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }

        // Interceptors are applied in registration order. CustomInterceptor comes first when the
        // first init call had a context. Null entries are skipped.
        List<Interceptor> interceptorList = getInterceptor();
        if (interceptorList == null || interceptorList.size() == 0) {
            return;
        }

        for (Interceptor interceptor : interceptorList) {
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
        }
    }

    /**
     * set net protect end time
     *
     * @param endTime end time
     */
    public static void setNetProtectEndTime(int endTime) {
        if (PROTECT != null) {
            PROTECT.setNetProtectEndTime(endTime);
        }
    }

    /**
     * set net protect start time
     *
     * @param startTime start time
     */
    public static void setNetProtectStartTime(int startTime) {
        if (PROTECT != null) {
            PROTECT.setNetProtectStartTime(startTime);
        }
    }

    /**
     * set net protect version
     *
     * @param version version
     */
    public static void setNetProtectVersion(int version) {
        if (PROTECT != null) {
            PROTECT.setNetProtectVersion(version);
        }
    }

    /**
     * set open fault protect flag
     *
     * @param flag flag
     */
    public static void setOpenFaultProtectionFlag(boolean flag) {
        if (PROTECT != null) {
            PROTECT.setOpenFaultProtectionFlag(flag);
        }
    }

    /**
     * sync imei
     *
     * @param imei imei
     */
    synchronized public static void syncIMEI(String imei) {
        // Empty input is ignored, so a known IMEI is never cleared.
        if (!TextUtils.isEmpty(imei)) {
            IMEI = imei;
        }
    }

    /**
     * sync review shield
     *
     * @param flag flag
     */
    synchronized public static void syncReviewShield(boolean flag) {
        SHIELD = flag;
    }

    /**
     * third report
     *
     * @param throwable throwable
     */
    public static void thirdReport(Throwable throwable) {
        if (RECORDER == null || throwable == null) {
            return;
        }

        RECORDER.thirdReport(throwable);
    }

    /**
     * upload error message
     *
     * @param errorType  error type
     * @param msg        message
     * @param errorLevel error level
     */
    public static void uploadErrorMsg(int errorType, String msg, int errorLevel) {
        // This caller's errorType lands in errorCode, and errorLevel lands in errorType, of the
        // five-argument overload.
        uploadErrorMsg(errorType, msg, null, errorLevel, false);
    }

    /**
     * upload error message
     *
     * @param errorType   error type
     * @param msg         message
     * @param errorLevel  error level
     * @param isImmediate is immediate upload
     */
    public static void uploadErrorMsg(final int errorType, final String msg, final int errorLevel, final boolean isImmediate) {
        uploadErrorMsg(errorType, msg, null, errorLevel, isImmediate);
    }

    /**
     * upload error message
     *
     * @param errorType  error type
     * @param throwable  throwable
     * @param errorLevel error level
     */
    public static void uploadErrorMsg(int errorType, Throwable throwable, int errorLevel) {
        uploadErrorMsg(errorType, throwable, errorLevel, false);
    }

    /**
     * upload error message
     *
     * @param errorType   error type
     * @param throwable   throwable
     * @param errorLevel  error level
     * @param isImmediate is immediate upload
     */
    public static void uploadErrorMsg(int errorType, Throwable throwable, int errorLevel, boolean isImmediate) {
        uploadErrorMsg(errorType, "", throwable, errorLevel, isImmediate);
    }

    /**
     * upload error message
     *
     * @param errorCode     error code
     * @param prefixMsg     message prefix
     * @param e             throwable
     * @param errorType     error type
     * @param isImmediately is immediate upload
     */
    public static void uploadErrorMsg(final int errorCode, final String prefixMsg, final Throwable e, final int errorType, final boolean isImmediately) {
        // Without a recorder the error is dropped before any message is built.
        if (RECORDER == null) {
            return;
        }

        // With no throwable, the message is passed through as is, on the calling thread.
        if (e == null) {
            RECORDER.uploadErrorMsg(errorCode, prefixMsg, errorType, isImmediately);
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The prefix is joined directly with no separator, e.g. "pay:" + "timeout" gives
                // "pay:timeout".
                String message = TextUtils.isEmpty(prefixMsg) ? RequestHelper.getErrorMsg(e) : (prefixMsg + RequestHelper.getErrorMsg(e));
                // Read again because the runnable may run later on another thread.
                if (RECORDER != null) {
                    RECORDER.uploadErrorMsg(errorCode, message, errorType, isImmediately);
                }
            }
        };

        // building the error message off the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    runnable.run();
                }
            });

        } else {
            // Off the main thread the upload runs inline, before this method returns.
            runnable.run();
        }

    }


    /**
     * set account
     *
     * @param account account
     * @return this
     */
    public FqlNetwork setAccount(AccountImpl account) {
        // Null keeps the current component, so once set it cannot be cleared. setJNI, setLBS,
        // setProtect and setRecorder follow the same rule.
        ACCOUNT = account == null ? ACCOUNT : account;
        return this;
    }

    /**
     * set base url
     *
     * @param url url
     * @return this
     */
    public FqlNetwork setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.endsWith("/")) {
                throw new IllegalArgumentException("base url must end with '/'");
            }

            URL = url;
        }

        return this;
    }

    /**
     * set bundle id
     *
     * @param id is
     * @return this
     */
    public FqlNetwork setBundleId(String id) {
        // Empty input keeps the previous value. The same holds for flavor, user agent and version.
        if (!TextUtils.isEmpty(id)) {
            BUNDLE_ID = id;
        }

        return this;
    }

    /**
     * set channal
     *
     * @param channel channel
     * @return this
     */
    public FqlNetwork setChannel(int channel) {
        CHANNEL = channel;
        return this;
    }

    /**
     * set debug
     *
     * @param debug debug
     * @return this
     */
    public FqlNetwork setDebug(boolean debug) {
        DEBUG = debug;
        return this;
    }

    /**
     * set dns
     *
     * @param dns dns
     * @return this
     */
    public FqlNetwork setDns(Dns dns) {
        // Unlike the component setters, null is stored here and clears the resolver.
        DNS = dns;
        return this;
    }

    /**
     * set listener factory
     *
     * @param eventListenerFactory event listener factory
     * @return this
     */
    public FqlNetwork setEventListenerFactory(EventListener.Factory eventListenerFactory) {
        EVENT_LISTENER_FACTORY = eventListenerFactory;
        return this;
    }

    /**
     * add interceptor
     *
     * @param interceptor interceptor
     * @return this
     */
    public synchronized FqlNetwork addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return this;
        }
        if (INTERCEPTOR == null) {
            INTERCEPTOR = new ArrayList<Interceptor>(2);
        }
        // Duplicates by equals are ignored, so adding the same object again keeps its first
        // position.
        if (!INTERCEPTOR.contains(interceptor)) {
            INTERCEPTOR.add(interceptor);
        }

        return this;
    }

    /**
     * set flavor
     *
     * @param flavor flavor
     * @return this
     */
    public FqlNetwork setFlavor(String flavor) {
        if (!TextUtils.isEmpty(flavor)) {
            FLAVOR = flavor;
        }

        return this;
    }

    /**
     * set imei
     *
     * @param imei imei
     * @return this
     */
    public FqlNetwork setIMEI(String imei) {
        if (!TextUtils.isEmpty(imei)) {
            IMEI = imei;
        }

        return this;
    }

    /**
     * set jni
     *
     * @param jni jni
     * @return this
     */
    public FqlNetwork setJNI(JNIImpl jni) {
        JNI = jni == null ? JNI : jni;
        return this;
    }

    /**
     * set lbs
     *
     * @param lbs lbs
     * @return this
     */
    public FqlNetwork setLBS(LBSImpl lbs) {
        LBS = lbs == null ? LBS : lbs;
        return this;
    }

    /**
     * set net protect
     *
     * @param protect protect
     * @return this
     */
    public FqlNetwork setProtect(ProtectImpl protect) {
        PROTECT = protect == null ? PROTECT : protect;
        return this;
    }

    /**
     * set recorder
     *
     * @param recorder recorder
     * @return this
     */
    public FqlNetwork setRecorder(NetRecorderImpl recorder) {
        RECORDER = recorder == null ? RECORDER : recorder;
        return this;
    }

    /**
     * set review shield
     *
     * @param flag flag
     * @return this
     */
    public FqlNetwork setReviewShield(boolean flag) {
        SHIELD = flag;
        return this;
    }

    /**
     * set user agent
     *
     * @param agent agent
     * @return this
     */
    public FqlNetwork setUserAgent(String agent) {
        if (!TextUtils.isEmpty(agent)) {
            AGENT = agent;
        }

        return this;
    }

    /**
     * set version
     *
     * @param version version
     * @return this
     */
    public FqlNetwork setVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            VERSION = version;
        }

        return this;
    }
}
