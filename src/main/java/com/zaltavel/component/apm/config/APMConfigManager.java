/*
 * Keeps the process-wide current APMConfig and refreshes it. init stores the application context
 * and credentials, then on a pool thread loads the cached JSON copy and applies the logging and
 * block-checker settings. After that, each move of the app to the background fetches a fresh
 * config from the server, at most once per five minutes. Every load replaces the sAPMConfig
 * reference as a whole and then calls notifyChange, and a successful fetch also starts the H5
 * monitor script check. init must run first, because requestConfig otherwise sends empty
 * credentials and the success path needs sContext.
 */
package com.zaltavel.component.apm.config;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMBaseEntity;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.zaltavel.component.apm.common.utils.FileUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.block.BlockManager;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.apm.monitor.launch.AppStatusChangeListener;
import com.zaltavel.component.apm.report.scene.GetAPMConfigBean;
import com.zaltavel.component.apm.report.scene.GetAPMConfigScene;

import org.json.JSONObject;

/**
 * 配置管理
 */
public class APMConfigManager {

    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes between background fetches.
     */
    private static final long INTERVAL = 5 * 60 * 1000;
    /**
     * init sets this time, so the first background fetch only happens once more than five minutes
     * have passed since init.
     */
    private static long sLastTime;
    /**
     * Starts as defaults, so getConfig returns usable values before any load finishes.
     */
    private static APMConfig sAPMConfig = new APMConfig();
    private static String sNamespace = "";
    private static String sToken = "";
    private static Context sContext = null;
    private static boolean sRegistered = false;

    public static APMConfig getConfig() {
        return sAPMConfig;
    }

    public static void init(Context context, String namespace, String token) {

        // A null context keeps whatever context an earlier init stored.
        if (null!=context){
            sContext = context.getApplicationContext();
        }

        // Credentials are replaced only when both are non-empty; otherwise the earlier values, or
        // the empty defaults, stay.
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(token)) {
            sNamespace = namespace;
            sToken = token;
        }
        sLastTime = System.currentTimeMillis();
        // notifyChange runs even when parsing fails, so the default or current settings are still
        // applied.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                parseLocalConfig();
                notifyChange();
            }
        });

        // Guards against repeated init calls adding more than one background listener.
        if (!sRegistered) {
            sRegistered = true;
            onAppToBackground();
        }
    }

    /**
     * Called from the pool thread and from network callbacks, so synchronization keeps the two
     * setting updates from interleaving.
     */
    private static synchronized void notifyChange() {
        APM.setLogLevel(sAPMConfig.log.enable, sAPMConfig.log.level);
        BlockManager.getInstance().setBlockCheckerEnable();
    }

    private static void onAppToBackground() {
        AppStatus.getInstance().addChangeListener(new AppStatusChangeListener() {
            @Override
            public void onAppToBackground() {
                long now = System.currentTimeMillis();
                // Strictly greater: exactly 300000 ms after the last fetch still skips.
                if ((now - sLastTime) > INTERVAL) {
                    sLastTime = now;
                    requestConfig();
                }
            }

            @Override
            public void onAppToFront() {
            }

            @Override
            public void onAppFirstCreate() {
            }
        });
    }

    /**
     * Returns false on an empty file or a parse error and leaves sAPMConfig unchanged; init
     * ignores the result.
     */
    private static boolean parseLocalConfig() {
        String text = FileUtils.readFile(sContext, APMConfig.FILE_NAME);
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject object = new JSONObject(text);
                GetAPMConfigBean configData = new GetAPMConfigBean();
                configData.parseData(object);
                sAPMConfig = configData.mAPMConfig;
                return true;
            } catch (Exception e) {
                LogUtils.e(e);
                return false;
            }
        }
        return false;
    }

    public static void requestConfig() {
        requestConfig(new APMOnNetCallBack<GetAPMConfigBean>() {
            @Override
            public void onFailed(Throwable throwable) {
            }

            @Override
            public void onSuccess(GetAPMConfigBean data) {
                sAPMConfig = data.mAPMConfig;
                notifyChange();
                APMH5MonitorJsUpdate.getInstance(sContext).updateH5MonitorJs();
            }

            @Override
            public boolean isObserveOnMain() {
                return false;
            }
        });
    }

    /**
     * Takes a raw callback; any caller gets the same fixed format and key, with credentials taken
     * from init.
     */
    public static void requestConfig(APMOnNetCallBack callBack){
        GetAPMConfigScene configScene = new GetAPMConfigScene();
        configScene.namespace = sNamespace;
        configScene.token = sToken;
        configScene.format = "properties";
        configScene.key = "apm_android_config";
        APMNetwork.doScene(new APMBaseEntity(callBack,configScene, GetAPMConfigBean.class));
    }
}
