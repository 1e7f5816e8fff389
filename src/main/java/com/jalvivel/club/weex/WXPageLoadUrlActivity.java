/*
 * Shows a Weex page loaded from a URL and drives one WXSDKInstance through the activity lifecycle.
 * The URL comes from the launching intent's data or from its bundleUrl extra. onCreate resolves
 * mUri and the bundleUrl config entry and binds the views; then loadWXByUrl creates the instance
 * and posts the bundle load. The rendered view arrives in onViewCreated and replaces any earlier
 * one in mContainer. Lifecycle callbacks are passed to the instance and the WXAnalyzerDelegate
 * when they exist. A debug refresh broadcast recreates the instance, and loaded components are
 * collected on a pool thread for LoadingManager.
 */
package com.jalvivel.club.weex;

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
import android.widget.Toast;

import com.jalvivel.club.R;
import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.call.state.VisibilityListener;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.view.FloatView;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbean.WxLoadBean;
import com.zaltavel.component.weex.debug.WXAnalyzerDelegate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.utils.WXLogUtils;
import org.apache.weex.utils.WXSoInstallMgrSdk;

public class WXPageLoadUrlActivity extends BaseActivity implements IWXRenderListener, Handler.Callback {


    private static final String TAG = "WXPageTestActivity";
    /**
     * Raw map that onCreate fills with one "bundleUrl" entry: the loaded URL with "?weex-samples"
     * appended.
     */
    HashMap mConfigMap = new HashMap();
    /**
     * Current page instance. It is null before the first loadWXByUrl and is replaced whenever that
     * method runs with recreate set, so every callback checks it for null.
     */
    WXSDKInstance mInstance;
    Uri mUri;
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * The view last added to mContainer by onViewCreated, kept so that the next render can remove
     * it first.
     */
    private View mWAView;
    private ViewGroup mContainer;
    private BroadcastReceiver mReceiver;
    private FloatView myAdFloatView;
    private Handler mWXHandler;
    /**
     * Set by initTabView from the current URL; when true, finish plays a fade-out exit animation.
     */
    private boolean isNeedShowTabView = false;
    /**
     * Beans that startNotifyWxComponentLoad sends to LoadingManager. As a CopyOnWriteArrayList it
     * can be iterated while another thread adds to it, and each loop sees a snapshot.
     */
    CopyOnWriteArrayList<WxLoadBean> mWxLoadBeans = new CopyOnWriteArrayList<>();
    /**
     * Set together with mStrWXReturnClickCallBack by setWebReturnClickListener. When this flag is
     * true and the callback is non-null, back presses go to the page instead of the activity.
     */
    public boolean isWebListenReturnClick;
    /**
     * Gate for startNotifyWxComponentLoad; it starts false, so no beans are sent until it is set.
     */
    boolean isStartNotify = false;
    public JSCallback mStrWXReturnClickCallBack;
    /**
     * Added to LoadingManager each time a new instance is built and removed in onDestroy.
     */
    private VisibilityListener mStartObserver = new PageStartNotifyListener(this);

    /**
     * Debug hook: a DEBUG_INSTANCE_REFRESH broadcast recreates the instance and reloads the page,
     * but only once a URI is known. It is an inner class so it can reach mUri and loadWXByUrl.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
                Log.v("WXPageTestActivity", "connect to debug server success");
                if (mUri != null)
                    loadWXByUrl(true);
            }
        }
    }

    /**
     * Shows a dialog for a degraded render. The OK button has no listener, so pressing it only
     * dismisses the dialog.
     */
    private void degradeAlert(String msg) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Downgrade success")
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Only a non-empty URL containing show_home_tab=1 turns the flag on. For example, a URL ending
     * in show_home_tab=1 gives true, while show_home_tab=0 or an empty URL gives false.
     */
    private void initTabView() {
        String url = getCurrentUrl();

        if (TextUtils.isEmpty(url) || !url.contains("show_home_tab=1")) {
            isNeedShowTabView = false;
        } else {
            isNeedShowTabView = true;
        }
    }

    /**
     * Binds the views and the reload float button, and creates mWXHandler with this activity as
     * its callback. It must run before loadWXByUrl, which posts onto mContainer, and before
     * startHotRefresh, which uses the handler.
     */
    private void initXml() {
        this.mContainer = ((ViewGroup) findViewById(R.id.container));
        this.myAdFloatView = ((FloatView) findViewById(R.id.myAdFloatView));
        this.myAdFloatView.setViewBackgroundResource(R.drawable.icon_test_refresh1);
        this.myAdFloatView.setOriginPlace(0.1f);
        this.myAdFloatView.setClickListener(new ReloadClickListener(this));
        this.mWXHandler = new Handler(this);
    }

    /**
     * With recreate true, the old instance is destroyed before a fresh one is built; with false,
     * an existing instance is reused and only the load is posted again. A new instance gets this
     * activity as its render listener and a WxComponentListener as its component observer, and
     * mStartObserver is added to LoadingManager. The load runs later through mContainer.post, so
     * mContainer must already be bound.
     */
    final void loadWXByUrl(boolean recreate) {
        if (recreate && (this.mInstance != null)) {
            this.mInstance.destroy();
            this.mInstance = null;
        }
        if (this.mInstance == null) {
            this.mInstance = new WXSDKInstance(this);
            this.mInstance.registerRenderListener((IWXRenderListener) this);
            this.mInstance.setComponentObserver(new WxComponentListener(this));
            LoadingManager.getInstance().addVisibilityListener(mStartObserver);
        }
        this.mContainer.post(new LoadBundleRunnable(this));
    }

    /**
     * Called only at the end of a successful onCreate; otherwise mReceiver stays null and
     * unregisterBroadcastReceiver skips it.
     */
    private void registerBroadcastReceiver() {
        this.mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        registerReceiver(this.mReceiver, filter);
    }

    final void startHotRefresh() {
        try {
            String host = new URL(this.mUri.toString()).getHost();
            this.mWXHandler.obtainMessage(273, 0, 0, "ws://" + host + ":8082").sendToTarget();
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Guarded so that onDestroy still works when onCreate closed early and never registered a
     * receiver.
     */
    private void unregisterBroadcastReceiver() {
        if (this.mReceiver != null) {
            unregisterReceiver(this.mReceiver);
        }
    }

    /**
     * The exit animation is overridden right after super.finish(), and only for pages opened as a
     * home tab.
     */
    @Override
    public void finish() {
        super.finish();
        if (isNeedShowTabView) {
            overridePendingTransition(0, R.anim.fade_out_center);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mInstance != null) {
            this.mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.cc_weex_fragment_wxpage);
        initTabView();
        this.mUri = getIntent().getData();
        Bundle extras = getIntent().getExtras();
        // With neither data nor extras, a built-in sample template URI is used.
        if ((this.mUri == null) && (extras == null)) {
            this.mUri = Uri.parse("http://t.cn?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.0/build/TC__Home.js?weex-samples");
        }
        // Extras take precedence: a bundleUrl extra replaces mUri and becomes the config entry, so
        // "page.js" gives "page.js?weex-samples". Extras without bundleUrl leave mUri as the
        // intent data, which may be null.
        if (extras != null) {
            String url = extras.getString("bundleUrl");
            if (url != null) {
                this.mConfigMap.put("bundleUrl", url + "?weex-samples");
                this.mUri = Uri.parse(url);
            }
        } else {
            // No extras means mUri is non-null here, because a null one was replaced above.
            this.mConfigMap.put("bundleUrl", this.mUri.toString() + "?weex-samples");
        }

        // A null mUri is possible only when extras exist without data or bundleUrl. The activity
        // then closes without building views, so later callbacks find mInstance and the delegate
        // null.
        if (this.mUri == null) {
            toastShort("the uri is empty!");
            finish();
        } else {
            // Weex's native library needs a supported CPU; without one, the page closes before any
            // instance is made.
            if (!WXSoInstallMgrSdk.isCPUSupport()) {
                toastShort("CPU类型不支持");
                finish();
                return;
            }

            // Order matters here. The views and handler come first, then the instance, which must
            // be non-null for onActivityCreate, and finally the analyzer and the receiver.
            initXml();
            loadWXByUrl(true);
            this.mInstance.onActivityCreate();
            this.mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            this.mWxAnalyzerDelegate.onCreate();
            registerBroadcastReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mInstance != null)
            this.mInstance.onActivityDestroy();
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onDestroy();
        if (this.mWXHandler != null)
            this.mWXHandler.obtainMessage(274).sendToTarget();
        unregisterBroadcastReceiver();
        LoadingManager.getInstance().removeVisibilityListener(mStartObserver);
    }

    /**
     * The analyzer sees every exception, but the user sees one only when errCode has the form
     * type|number. Type 1 opens the degrade dialog: "1|42" gives codeType 1 and codeNumber 42. Any
     * other type, such as "2|42", shows a toast with the full code. Codes without '|' show
     * nothing.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onException(instance, errCode, msg);
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
            String[] arrayCode = errCode.split("\\|");
            String codeNumber = arrayCode[1];//错误标记
            String codeType = errCode.substring(0, errCode.indexOf("|"));// 降级标记
            if (TextUtils.equals("1", codeType)) {
                String alertMsg = "codeType:" + codeType + "\n errCode:" + codeNumber + "\n ErrorInfo:" + msg;
                degradeAlert(alertMsg);
            } else {
                Toast.makeText(this.getApplicationContext(), "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycode 4 is KeyEvent.KEYCODE_BACK. When the page has registered a back listener, its
        // callback is invoked with keep-alive so it can fire on every press. Returning true stops
        // the activity from handling back itself.
        if (keyCode == 4 && isWebListenReturnClick && mStrWXReturnClickCallBack != null) {
            mStrWXReturnClickCallBack.invokeAndKeepAlive(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The analyzer delegate gets the first chance at key-up events; if it consumes one, the
        // activity's default handling never runs.
        if (this.mWxAnalyzerDelegate != null) {
            if (this.mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page receives a viewDisappear global event carrying its pageUrl before the instance
        // is paused.
        if (this.mInstance != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageUrl", mUri.toString());
            this.mInstance.fireGlobalEventCallback("viewDisappear", map);
            this.mInstance.onActivityPause();
        }
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onPause();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (this.mInstance != null) {
            this.mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page receives a viewAppear global event carrying its pageUrl before the instance is
        // resumed.
        if (this.mInstance != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageUrl", mUri.toString());
            this.mInstance.fireGlobalEventCallback("viewAppear", map);
            this.mInstance.onActivityResume();
        }
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.mInstance != null)
            this.mInstance.onActivityStart();
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mInstance != null)
            this.mInstance.onActivityStop();
        if (this.mWxAnalyzerDelegate != null)
            this.mWxAnalyzerDelegate.onStop();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.e("into--[onViewCreated]");
        View hostView = null;
        // The analyzer may return a wrapper view to host instead; when it returns null or is
        // absent, the rendered view is used.
        if (this.mWxAnalyzerDelegate != null)
            hostView = this.mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        if (hostView == null)
            hostView = view;
        // A re-render replaces the earlier view, which is removed only if it is still a child of
        // mContainer, so the container holds one page view at a time.
        if ((this.mWAView != null) && (this.mContainer != null) && (this.mWAView.getParent() == this.mContainer))
            this.mContainer.removeView(this.mWAView);
        this.mWAView = hostView;
        this.mContainer.addView(hostView);
        this.mContainer.requestLayout();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns false for every message, leaving each one to the Handler's own handleMessage.
        return false;
    }

    public void onWxComponentLoad(WXComponent component) {
        // CollectBeanRunnable handles the component on the shared thread pool rather than on the
        // calling thread.
        ThreadPoolUtils.execute(new CollectBeanRunnable(this, component));
    }

    /**
     * Sets or clears the back-press hook used by onKeyDown. Passing false keeps the callback but
     * stops onKeyDown from using it.
     */
    public void setWebReturnClickListener(JSCallback callback, boolean isListener) {
        mStrWXReturnClickCallBack = callback;
        isWebListenReturnClick = isListener;
    }

    /**
     * Synchronized on the activity, so two calls cannot interleave their loops. It does nothing
     * while isStartNotify is false, and each call sends every bean in the list again.
     */
    public synchronized void startNotifyWxComponentLoad() {
        if (isStartNotify) {
            for (WxLoadBean bean : mWxLoadBeans) {
                LoadingManager.getInstance().notifyLoaded(bean);
            }
        }
    }

    @Override
    public void toastShort(String msg) {
        // Shows the message with Toast.LENGTH_LONG.
        Toast.makeText(WXPageLoadUrlActivity.this, msg, Toast.LENGTH_LONG).show();
    }

}
