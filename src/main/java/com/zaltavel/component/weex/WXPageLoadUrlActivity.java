/*
 * Hosts a single Weex page: onCreate takes the bundle URI from the intent data or a bundleUrl
 * extra, or uses a built-in sample URI when neither is given, then builds a WXSDKInstance and
 * posts an asynchronous render into the container view. Each lifecycle, permission and
 * activity-result callback is forwarded to the instance and to a WXAnalyzerDelegate, which may
 * also wrap the rendered root view and claim key releases. Render results come back through the
 * IWXRenderListener methods: onViewCreated swaps the root into the container, and onException
 * shows a dialog or a toast. A DEBUG_INSTANCE_REFRESH broadcast destroys the instance and renders
 * the same URI again.
 */
package com.zaltavel.component.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.zaltavel.component.weex.debug.WXAnalyzerDelegate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXLogUtils;
import org.apache.weex.utils.WXSoInstallMgrSdk;

public class WXPageLoadUrlActivity extends Activity implements IWXRenderListener, Handler.Callback {

    private static final String TAG = "WXPageTestActivity";
    /**
     * Render options passed to renderByUrl; the only entry ever written is bundleUrl.
     */
    private HashMap mConfigMap = new HashMap();
    private Handler mWXHandler;
    private ViewGroup mContainer;
    private WXSDKInstance mInstance;
    /**
     * The root view currently attached to mContainer, kept so that a re-render can remove the old
     * root before adding the new one.
     */
    private View mWAView;
    /**
     * The URI rendered by every load and sent as pageUrl in the appear and disappear events;
     * onCreate finishes the activity if it stays null, so the later callbacks can read it.
     */
    private Uri mUri;
    private BroadcastReceiver mReceiver;

    protected WXAnalyzerDelegate mWxAnalyzerDelegate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weex_fragment_wxpage);
        mUri = getIntent().getData();
        Bundle bundle = getIntent().getExtras();
        // The sample URI is used only when the intent carries neither data nor extras; when both
        // are present, the data URI is kept unless a bundleUrl extra overrides it.
        if (mUri == null && bundle == null) {
            mUri = Uri.parse("http://t.cn?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.0/build/TC__Home.js?weex-samples");
        }

        if (bundle != null) {
            String tempUri = bundle.getString("bundleUrl");
            if (tempUri != null) {
                // The posted render later replaces this entry with the plain mUri string, so the
                // suffixed value lasts only until that runnable runs.
                mConfigMap.put("bundleUrl", tempUri + "?weex-samples");
                mUri = Uri.parse(tempUri);
            }
        } else {
            mConfigMap.put("bundleUrl", mUri.toString() + "?weex-samples");
        }

        // Reached when the extras hold no bundleUrl and the intent had no data.
        if (mUri == null) {
            toastShort("the uri is empty!");
            finish();
            return;
        }

        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            toastShort("CPU类型不支持");
            finish();
            return;
        }

        // Must run before loadWXByUrl, which posts the render through mContainer.
        initXml();

        loadWXByUrl(true);

        // mInstance is already set here because loadWXByUrl creates it synchronously; only the
        // render itself is deferred.
        mInstance.onActivityCreate();

        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();

        // Registered last, so the early finish() paths leave mReceiver null and onDestroy skips
        // unregistering.
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }

        if (mWXHandler != null) {
            mWXHandler.obtainMessage(274).sendToTarget();
        }
        unregisterBroadcastReceiver();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
        // errCode is read as type|code: for example "1|42" gives type "1" and code "42" and opens
        // the downgrade dialog, while any other type shows a toast with the whole errCode. Codes
        // without a bar reach only the analyzer.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
            String code = errCode.split("\\|")[1];
            String type = errCode.substring(0, errCode.indexOf("|"));
            if (TextUtils.equals("1", type)) {
                degradeAlert("codeType:" + type + "\n errCode:" + code + "\n ErrorInfo:" + msg);
            }else {
                Toast.makeText(
                        getApplicationContext(), "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The analyzer sees key releases first; when it returns true, the event is consumed and
        // the default handling is skipped.
        if (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            Map<String, Object> data = new HashMap<>();
            // Fired before onActivityPause, just as onResume fires viewAppear before
            // onActivityResume; both events carry the page URI under pageUrl.
            data.put("pageUrl", mUri.toString());
            mInstance.fireGlobalEventCallback("viewDisappear", data);
            mInstance.onActivityPause();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("pageUrl", mUri.toString());
            mInstance.fireGlobalEventCallback("viewAppear", data);
            mInstance.onActivityResume();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.e("into--[onViewCreated]");

        View inner = view;
        if (mWxAnalyzerDelegate != null) {
            // The analyzer may return a wrapper around the rendered view; a null return falls back
            // to the view itself.
            inner = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (inner == null) {
            inner = view;
        }
        // The previous root is removed only while it is still a child of the container, so a
        // refresh replaces the page instead of stacking a second root.
        if (mWAView != null && mContainer != null && mWAView.getParent() == mContainer) {
            mContainer.removeView(mWAView);
        }
        mWAView = inner;
        mContainer.addView(inner);
        mContainer.requestLayout();
    }

    public void toastShort(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void initXml(){
        mContainer = (ViewGroup) findViewById(R.id.container);
        mWXHandler = new Handler(this);
    }

    /**
     * With refreshInstance true, the old instance is destroyed and a fresh one is registered with
     * this listener; with false, an existing instance is reused.
     */
    private void loadWXByUrl(boolean refreshInstance) {
        if (refreshInstance && mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mInstance == null) {
            mInstance = new WXSDKInstance(this);
            mInstance.registerRenderListener(this);
        }
        // The render is posted to the container's message queue, so it runs after the current
        // callback returns; the runnable reads mInstance and mUri when it runs, not when it is
        // posted.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                mConfigMap.put("bundleUrl", mUri.toString());
                // Results arrive later through the IWXRenderListener callbacks registered on this
                // instance.
                mInstance.renderByUrl(TAG, mUri.toString(), mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void degradeAlert(String message){
        new AlertDialog.Builder(this).setTitle("Downgrade success")
                .setMessage(message)
                .setPositiveButton("OK",null).show();
    }

    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEBUG_INSTANCE_REFRESH");
        registerReceiver(mReceiver, intentFilter);
    }

    private void startHotRefresh() {
        try {
            String host = new URL(mUri.toString()).getHost();
            String uri = "ws://" + host + ":8082";
            mWXHandler.obtainMessage(273, 0, 0, uri).sendToTarget();
        } catch (MalformedURLException e) {

        }

    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * An inner class, so it can reach mUri and loadWXByUrl; each matching broadcast rebuilds the
     * instance and re-renders the same URI.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("DEBUG_INSTANCE_REFRESH".equals(action)) {
                Log.v("WXPageTestActivity", "connect to debug server success");
                if (mUri != null) {
                    loadWXByUrl(true);
                }
            }
        }
    }
}
