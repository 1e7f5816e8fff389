/*
 * Process-wide Weex setup. init configures the SDK once with image and HTTP adapters, an optional
 * external user-agent option and BindingX. It then sets sOkHttpClient to the scene client of the
 * router-provided IOkHttpClient, or to a default client. delayInit records the application at once
 * and schedules init on the main thread. initNow runs init with the stored application, so
 * delayInit or init must already have set sApp. openDebug switches the engine to remote debugging
 * and reloads it.
 */
package com.zaltavel.component.weex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.js.jscookie.SafeJsCookieManager;
import com.zaltavel.component.basebizinterface.net.IOkHttpClient;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.weex.debug.WebSocketClientHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;

import org.apache.weex.InitConfig;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;

public class WxManager {

    /**
     * volatile so the flag is visible across threads. It is set before SDK setup runs, so a setup
     * that throws still counts as initialized and is not attempted again.
     */
    public static volatile boolean initialized = false;

    public static Application sApp;

    public static Context sContent;

    public static OkHttpClient sOkHttpClient;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * delayTime is in milliseconds. sApp and sContent are set before the delayed init runs, and
     * initNow relies on that.
     */
    public static void delayInit(Application application, long delayTime) {
        sApp = application;
        sContent = application.getApplicationContext();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(sApp);
            }
        }, delayTime);
    }

    /**
     * sApp and sContent are refreshed on every call, even when the early return below skips setup.
     */
    public static void init(Application application) {
        sApp = application;
        sContent = application.getApplicationContext();
        if (initialized) {
            return;
        }
        initialized = true;
        // SDK setup runs only on API level 16 and above. Any exception is reported and leaves
        // setup incomplete, while the HTTP client below is still assigned.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                if (!TextUtils.isEmpty(SafeJsCookieManager.getExternalUserAgent())) {
                    WXEnvironment.addCustomOptions("externalUserAgent", SafeJsCookieManager.getExternalUserAgent());
                }
                InitConfig.Builder builder = new InitConfig.Builder();
                builder.setImgAdapter(new WxImgAdapter());
                builder.setHttpAdapter(new WXHttpAdapter());
                WXSDKEngine.initialize(application, builder.build());
                BindingX.register();
            } catch (Exception e) {
                SafeErrorReport.report(90050002, e, 5);
            }
        }
        // Falls back to a default OkHttpClient when the router provides no IOkHttpClient.
        IOkHttpClient okHttpClient = ARouter.getInstance().navigation(IOkHttpClient.class);
        if (okHttpClient != null) {
            sOkHttpClient = okHttpClient.getSceneClient();
        } else {
            sOkHttpClient = new OkHttpClient.Builder().build();
        }
    }

    public static void initNow() {
        init(sApp);
    }

    /**
     * debugServerHost becomes the remote debug server URL, and the inspector socket client is
     * replaced before WXSDKEngine.reload is called.
     */
    public static void openDebug(String debugServerHost) {
        WXEnvironment.sDebugServerUrl = debugServerHost;
        WXEnvironment.sRemoteDebugMode = true;
        overrideWeexInspectorWebSocketClient();
        WXSDKEngine.reload();
    }

    /**
     * Looks up the inspector classes by name and installs, through its static
     * overrideWebSocketClient method, a dynamic proxy of the socket client interface backed by
     * WebSocketClientHandler. Any failure, such as the classes being absent, is swallowed.
     */
    private static void overrideWeexInspectorWebSocketClient() {
        try {
            Class<?> weexInspectorClazz = Class.forName("com.taobao.weex.devtools.WeexInspector");
            Class<?> socketClientInterface = Class.forName("com.taobao.weex.devtools.debug.IWebSocketClient");
            WebSocketClientHandler handler = new WebSocketClientHandler();
            Object proxy = Proxy.newProxyInstance(
                    weexInspectorClazz.getClassLoader(),
                    new Class<?>[]{socketClientInterface},
                    handler
            );
            Method method = weexInspectorClazz.getDeclaredMethod("overrideWebSocketClient", socketClientInterface);
            method.invoke(null, proxy);
        } catch (Exception e) {
            // ignored
        }
    }
}
