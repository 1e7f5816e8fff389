/*
 * Hosts a Flutter screen inside a native fragment. On the first onCreateView it inflates its
 * layout and pushes the content below the status bar. It then takes routeKey and routeName from
 * saved state or from its arguments, creates a fresh engine started at routeName, and caches that
 * engine under "leka_engine_id". The message, bridge and log channels are wired to that engine,
 * and a child FlutterFragment is added that draws from the cached engine. Later lifecycle calls
 * reuse that state: the message channel hears page resumes, the bridge gets activity and
 * permission results, and onDestroy disposes the channel and tears the engine down.
 */
package com.jalvivel.club.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivel.club.R;
import com.jalvivel.club.flutter.channel.BridgeChannelManager;
import com.jalvivel.club.flutter.channel.LogChannelManager;
import com.jalvivel.club.flutter.channel.MessageChannelManager;
import com.jalvivel.club.flutter.engine.FlutterEngineManager;
import com.jalvivel.club.ui.base.BaseFragment;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.SystemBarUtil;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;

/**
 * 基础的Fragment
 */
public class BaseFlutterFragment extends BaseFragment {
    private static String TAG = "BaseFlutterFragment";

    /**
     * Inflated once and kept. Later onCreateView calls return it without building a second engine.
     */
    private ViewGroup rootView;
    /**
     * The engine this fragment created. onDestroy destroys it and sets the field to null.
     */
    private FlutterEngine flutterEngine;
    private Activity activity;
    /**
     * Tag for the child FlutterFragment. Replacing under it keeps at most one such child in the
     * container.
     */
    private String fragmentTag = "LeKaFlutterFragment";

    private BridgeChannelManager bridgeChannelManager;
    private LogChannelManager eventChannel = null;
    private MessageChannelManager messageChannelManager;

    /**
     * 业务线路由值
     */
    private String routeKey = "";
    /**
     * Flutter路由值
     */
    private String routeName = "";

    /**
     * Stays false until the first onResume, so the initial resume sends no page-resume message.
     */
    private boolean resumed = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Guards all setup, so the engine and channels are created at most once per fragment
        // instance.
        if (rootView == null) {
            activity = getActivity();
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_flutter, container, false);

            // Any failure during setup is only logged. The inflated root is still returned,
            // possibly without a Flutter child.
            try {
                //根据状态栏的高度动态调整flutter的位置
                adjustStatusBarMargin();
                // Saved state takes precedence over the arguments. onSaveInstanceState writes
                // these two keys.
                if (savedInstanceState != null) {
                    routeKey = savedInstanceState.getString("routeKey");
                    routeName = savedInstanceState.getString("routeName");
                    LogUtils.i(TAG, "onCreateView savedInstanceState,routerKey=" + routeKey + ";routeName:" +
                            routeName);
                } else {
                    readArguments();
                    LogUtils.i(TAG, "onCreateView routerKey=" + routeKey + ";routeName:" + routeName);
                }
                // Must run after the route values are set, because createFlutterEngine uses
                // routeName as the initial route.
                initFlutterEngine();
                // Depends on createFlutterEngine having just put the engine into the cache under
                // this same id.
                FlutterFragment flutterFragment = FlutterFragment.withCachedEngine("leka_engine_id").build();
                // commitAllowingStateLoss lets the transaction go through even after the host has
                // saved its state.
                getChildFragmentManager().beginTransaction().replace(R.id
                        .fragment_container, flutterFragment, fragmentTag).commitAllowingStateLoss();

            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
        }
        return rootView;
    }

    /**
     * 初始化Flutter Engine
     */
    private void initFlutterEngine() {
        // The engine is created and cached first, then each channel manager is bound to it.
        flutterEngine = createFlutterEngine(activity);

        //engine 初始生命同步
        messageChannelManager = new MessageChannelManager();
        messageChannelManager.setup(flutterEngine.getDartExecutor());

        // 事件
        bridgeChannelManager = new BridgeChannelManager();
        // The bridge gets the host activity and routeKey before it registers on the engine.
        bridgeChannelManager.attach(activity, routeKey);
        bridgeChannelManager.register(flutterEngine);

        //日志事件
        eventChannel = new LogChannelManager();
        eventChannel.register(flutterEngine);

        LogUtils.i(TAG, "initData");
    }

    /**
     * 读取Flutter中的参数
     */
    private void readArguments() {
        // Expects arguments to have been set, as LekaFlutterActivity does with both keys.
        Bundle arguments = getArguments();
        String args = arguments.getString("flutter_argument");
        routeKey = arguments.getString("flutter_argument_key");
        LogUtils.i(TAG, "routeKey:" + routeKey);

        //从参数中拿出routeName
        try {
            JSONObject jsonObject = new JSONObject(args);
            routeName = jsonObject.get("routeName").toString();
            LogUtils.i(TAG, "routeName:" + routeName);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 按状态栏的高度设置内容的上边距
     */
    private void adjustStatusBarMargin() {
        // The status-bar height becomes the top margin of llContent, so the Flutter view starts
        // below the bar. The cast requires llContent to sit inside a LinearLayout.
        int statusBarHeight = SystemBarUtil.getStatusBarHeight(getContext());

        LinearLayout linearLayout = rootView.findViewById(R.id.llContent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();

        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
    }


    /**
     * The initial route is set before the Dart entrypoint runs, so the app starts on routeName.
     * Putting the engine into the cache replaces whatever was stored under "leka_engine_id"
     * before.
     */
    public FlutterEngine createFlutterEngine(Context context) {
        FlutterEngine engine = new FlutterEngine(context);

        //自定义Flutter路由初始值
        engine.getNavigationChannel().setInitialRoute(routeName);
        //开始执行Dart入口： main 函数
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache flutterEngineCache = FlutterEngineCache.getInstance();
        flutterEngineCache.put("leka_engine_id", engine);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the message channel before the engine is destroyed.
        if (messageChannelManager != null) {
            messageChannelManager.dispose();
        }
        // The cached entry goes back to the pre-warmed engine only if it still holds this
        // fragment's engine, so a FlutterFragment restored later still finds a live one.
        if (flutterEngine != null) {
            FlutterEngineCache flutterEngineCache = FlutterEngineCache.getInstance();
            if (flutterEngineCache.get("leka_engine_id") == flutterEngine) {
                flutterEngineCache.put("leka_engine_id", FlutterEngineManager.getInstance().engine);
            }
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    /**
     * Fragmnt从后台切换到前台
     */
    @Override
    public void onResume() {
        super.onResume();
        // Sends page-resume only on returning to the foreground, never on the first resume.
        if (resumed) {
            if (messageChannelManager != null) {
                messageChannelManager.sendPageResume(routeName);
            }
        }
        resumed = true;
    }

    /**
     * The host activity hands on the results of the requests that the bridge's events made
     * through it (captureQR).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridgeChannelManager != null) {
            // Passes the results on to the bridge, which started those requests.
            bridgeChannelManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bridgeChannelManager != null) {
            bridgeChannelManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 保存实例状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtils.i(TAG, "onSaveInstanceState,routerKey=" + routeKey + ";routeName:" + routeName);
        // Persists both route values, so a re-created fragment restores them in onCreateView
        // instead of reading arguments.
        outState.putString("routeKey", routeKey);
        outState.putString("routeName", routeName);
        super.onSaveInstanceState(outState);
    }
}
