/*
 * Hosts an H5 page in an FQLSDKWebView and forwards each activity lifecycle callback to the web
 * view's JS controller. Display options are read from the start URL's query string. The back key
 * and the title back button first go to a page-registered JavaScript callback, then to finishing
 * on the login page, then to web history. onCreate binds the views, runs initView to read the base
 * URL, then startLoad, which applies the URL parameters before loading. An account listener
 * registered in onCreate and removed in onDestroy sets a flag so onStart reloads once, and
 * mJsonString from onRetryClick is passed to the page-status scripts on resume and stop.
 */
package com.jalvivel.club.web.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.LoadingListener;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;
import com.zaltavel.component.webview.view.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载 H5 页面的 Activity，并解析 url 中的页面参数
 */
public final class WebViewActivity extends BaseActivity implements LoadingListener {
    public static final String URL_LINK = "url";
    /**
     * onKeyDown finishes the activity instead of going back in history when the current URL starts
     * with this value or is a prefix of it.
     */
    public static final String URL_LOGIN = "http://mall.m.shop.example/login.html";

    private static final String CLOSE_LOGIN_URL = "http://m.mall.shop.example/schema/pop/";

    /**
     * Only takes effect together with a non-empty callback name, and loadUrl clears it for any
     * non-javascript URL.
     */
    public boolean isWebListenReturnClick;
    /**
     * Within this class only loadUrl sets it, so it stays null until loadUrl runs and the login
     * check in onKeyDown is skipped until then.
     */
    public String mStrCurrentUrlStr;
    protected String mStrBaseUrl;
    FQLSDKWebView mWvCustom;
    LoadingHelper mLoadingHelper;
    /**
     * Set by the account listener and consumed by onStart, so a login change while the page is
     * hidden causes one reload when it becomes visible again.
     */
    private boolean needReloadOnStart;
    private String mStrWebReturnClickCallBackName;
    private String mJsonString;
    /**
     * Lets onResume skip the JavaScript resume notification on the first resume after creation.
     */
    private boolean mWebIsFirstStart = true;
    private OnActivityLifeCycle onActivityLifeCycle;
    private AccountManager.AccountStatusListener mOnAccountStatusChangeListener = new AccountManager.AccountStatusListener() {
        @Override
        public void onAccountStatusChanged(AccountManager accountManager) {
            // Only marks the page for reload, and only when the login config asks for it; a
            // destroyed or finishing activity is left alone.
            if (ConfigFactory.loginConfig().reloadH5OnLoginChanged) {
                if (WebViewActivity.this.isDestroyed() || WebViewActivity.this.isFinishing()) {
                    return;
                }
                needReloadOnStart = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(WebViewActivity.this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView must run before startLoad because it fills mStrBaseUrl and attaches the loading
        // helper that startLoad relies on.
        initView();
        AccountManager.getInstance().addStatusListener(mOnAccountStatusChangeListener);
        startLoad();
        mWvCustom.getJsController().onActivityCreate();
        isWeb = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        mWvCustom.getJsController().onActivityStart();
        // The flag is cleared before reloading, so several account changes while stopped still
        // produce a single reload.
        if (needReloadOnStart && mWvCustom.getWebView() != null) {
            needReloadOnStart = false;
            mWvCustom.getWebView().reload();
        }
    }

    /**
     * Only the value "1" triggers the hide options. For example, "?hide_bar=1&bar_color=ff0000"
     * hides the title and passes "ff0000" through AppUtils.ensureHashPrefix as the bar color,
     * while hide_back=0 leaves the back button visible.
     */
    private void handleWithUrlParams(String url) {
        Uri uri = Uri.parse(url);
        String isHidePageHeader = uri.getQueryParameter("isHidePageHeader");
        String hideBar = uri.getQueryParameter("hide_bar");
        String hideBack = uri.getQueryParameter("hide_back");
        String barColorParam = uri.getQueryParameter("bar_color");
        String controlsColorParam = uri.getQueryParameter("controls_color");
        if ("1".equals(isHidePageHeader) || "1".equals(hideBar)) {
            setTitleVisibility(false);
        }

        if ("1".equals(hideBack)) {
            mBaseViewContain.setBaseActivityLeftButtonVisible(View.GONE);
        }

        // The defaults are the current title background and black controls, and each is replaced
        // only when its query parameter is non-empty.
        String titleBgColor = AppUtils.colorToHex(mBaseViewContain.getBaseTitleBackgroundColor());
        if (!TextUtils.isEmpty(barColorParam)) {
            titleBgColor = AppUtils.ensureHashPrefix(barColorParam);
        }

        String controlsColor = AppUtils.colorToHex(getResources().getColor(R.color.black));
        if (!TextUtils.isEmpty(controlsColorParam)) {
            controlsColor = AppUtils.ensureHashPrefix(controlsColorParam);
        }

        // The same colour is passed for both control colour arguments.
        mBaseViewContain.setTitleBg(titleBgColor, controlsColor, controlsColor,false);

        // 获取scheme处理完成后,是否自动关闭
        String closeAfterScheme = uri.getQueryParameter("close_after_scheme");
        // Only an explicit "0" changes the web view's close-after-scheme setting; a missing
        // parameter keeps its default.
        if ("0".equals(closeAfterScheme)) {
            mWvCustom.setCloseAfterScheme(false);
        }
    }

    /**
     * 全局初始化
     */
    private void initView() {
        setTitle("...");
        // A missing extra yields an empty string, which is still passed to handleWithUrlParams and
        // startLoad.
        mStrBaseUrl = getStringByKey(URL_LINK, "");
        setCurrentUrl(mStrBaseUrl);
        mLoadingHelper.setListener(this);
        mWvCustom.setLoadingType(BaseWebView.LoadingType.PROGRESS_BAR);
        mWvCustom.setLoadingHelper(mLoadingHelper);
        setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title back clicks follow the same JavaScript override as the back key, but
                // otherwise always finish and never step back through web history.
                if (isWebOverrideReturnClick()) return;

                finish();
            }
        });
    }

    /**
     * 是否重写返回按钮
     *
     * @return 是否重写了返回按钮
     */
    private boolean isWebOverrideReturnClick() {
        // When both conditions hold, the callback is called as "javascript:name()" with no
        // arguments and the click is consumed.
        if (isWebListenReturnClick && !TextUtils.isEmpty(mStrWebReturnClickCallBackName)) {
            mWvCustom.loadUrl("javascript:" + mStrWebReturnClickCallBackName + "()");
            return true;
        }
        return false;
    }

    private void startLoad() {
        handleWithUrlParams(mStrBaseUrl);
        mWvCustom.startLoad(mStrBaseUrl);
    }

    /**
     * Drops the page's back-button override and hides both right-hand title buttons.
     */
    public void clearTitleClickEvent() {
        isWebListenReturnClick = false;
        mStrWebReturnClickCallBackName = null;
        setTitleRightParams(false, "", "", null);
        setTitleRightAddParams(false, "", null);
    }

    /**
     * 跳到指定页面
     */
    public void loadUrl(String strUrl) {
        // mWvCustom is nulled in onDestroy, so a late call after destruction does nothing.
        if (mWvCustom == null) {
            return;
        }
        // 非 javascript 调用时，取消 H5 对返回键的监听
        if (!strUrl.startsWith("javascript:")) {
            isWebListenReturnClick = false;
        }
        mWvCustom.startLoad(strUrl);
        // javascript: URLs are recorded here too, which changes what the login-page check in
        // onKeyDown compares against.
        mStrCurrentUrlStr = strUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWvCustom != null && mWvCustom.getJsController() != null) {
            mWvCustom.getJsController().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeStatusListener(mOnAccountStatusChangeListener);
        if (mWvCustom != null && mWvCustom.getJsController() != null) {
            mWvCustom.getJsController().onActivityDestroy();
            // Nulling the view makes the later null checks in loadUrl, onActivityResult and
            // onRequestPermissionsResult skip their work.
            mWvCustom = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // The order is JavaScript override, then finishing on the login page, then web
            // history, and only after those the default handling.
            if (isWebOverrideReturnClick()) return true;

            if (!TextUtils.isEmpty(mStrCurrentUrlStr) && !TextUtils.isEmpty(URL_LOGIN)
                    && (mStrCurrentUrlStr.startsWith(URL_LOGIN) || URL_LOGIN.startsWith(mStrCurrentUrlStr))) {
                finish();
                return true;
            } else if (mWvCustom != null && mWvCustom.canGoBack()) {
                mWvCustom.goBack(); // goBack()表示返回WebView的上一页面
                mWvCustom.quitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (onActivityLifeCycle != null) {
            this.onActivityLifeCycle.onActivityPause();
        }
        this.mWvCustom.getJsController().onActivityPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWvCustom != null && mWvCustom.getJsController() != null) {
            mWvCustom.getJsController().onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.mWvCustom.getJsController().onActivityReStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 通知当前Url

        setCurrentUrl(mStrBaseUrl);
        // The base URL is reported rather than mStrCurrentUrlStr, so pages reached through loadUrl
        // are reported under the start URL.
        PageBrowseManager.getInstance(WebViewActivity.this).setCurrentUrl(mStrBaseUrl);
        if (this.onActivityLifeCycle != null) {
            this.onActivityLifeCycle.onActivityResume();
        }
        // 第一次启动，不用通知
        if (!mWebIsFirstStart) {
            // The "window.X&&X(...)" form calls the page function only if the page defined it,
            // passing mJsonString, which stays null until onRetryClick has run.
            mWvCustom.loadUrl("javascript:window.FQL_JSBridge_Cb_PageStatus_OnResume&&FQL_JSBridge_Cb_PageStatus_OnResume(" + mJsonString + ");");
        }
        this.mWvCustom.getJsController().onActivityResume();
        // Cleared only after the first resume, so every later resume sends the notification.
        mWebIsFirstStart = false;
    }


    @Override
    public void onRetryClick() {
        // Reloads the start URL through loadUrl, which also drops any JavaScript back-button
        // override.
        loadUrl(mStrBaseUrl);

        // Produces, for example, {"url":"<base>","retmsg":"success","retcode":"0"}, which later
        // resume and stop notifications pass to the page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", mStrBaseUrl);
            jsonObject.put("retmsg", "success");
            jsonObject.put("retcode", "0");
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
        }
        mJsonString = jsonObject.toString();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onResume, this notification is sent on every stop, including the first.
        mWvCustom.loadUrl("javascript:window.FQL_JSBridge_Cb_PageStatus_OnStop&&FQL_JSBridge_Cb_PageStatus_OnStop(" + mJsonString + ");");
        mWvCustom.getJsController().onActivityStop();
    }

    /**
     * 用于页面状态监听
     */
    public void setOnActivityLifeCycleListener(OnActivityLifeCycle onActivityLifeCycle) {
        this.onActivityLifeCycle = onActivityLifeCycle;
    }

    /**
     * H5重写返回按键事件
     */
    public void setWebReturnClickListener(boolean isWebListenReturnClick, String mStrWebReturnClickCallBackName) {
        this.isWebListenReturnClick = isWebListenReturnClick;
        this.mStrWebReturnClickCallBackName = mStrWebReturnClickCallBackName;
    }
}
