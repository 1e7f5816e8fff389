/*
 * Hosts the login flow inside one fragment container and closes itself, with RESULT_OK, as soon as
 * the account is logged in. On create, and again on each new intent, it reads the callback from
 * the extras and checks the login state. A logged-in user is sent to the callback and the page
 * finishes; otherwise either a WeChat authorization fragment or a bind-mobile fragment is shown.
 * Fragments and other callers end the flow through finishLogin or showBindMobileFragment. Two
 * anti-fraud sensor ids are registered while the page lives and unregistered in onDestroy.
 */
package com.jalvivel.club.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.UrlQuery;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.BaseMarker;
import com.jalvivel.club.ui.login.register.BindMobileFragment;
import com.jalvivel.club.ui.login.wx.WXAuthFragment;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

import java.util.Timer;

public class LogInActivity extends BaseActivity {

    /**
     * Set on the first volume-up press, cleared again by a timer
     */
    boolean keyGuard = false;
    /**
     * Value of LOGIN_CALLBACK_URL passed to this page
     */
    private String callbackUrl = "";
    /**
     * Created on first use and reused afterwards. Once it exists, the back key is handed to it.
     */
    private BindMobileFragment bindMobileFragment;
    /**
     * Set when the account manager reports a WeChat login; the bind-mobile page is shown then
     */
    private boolean pendingBindMobile;
    FrameLayout mFlLogInContent;

    LinearLayout mLlLoginRoot;

    View mStatusBarView;

    //wechat

    private WXAuthFragment wxAuthFragment;

    /**
     * Show wechat authorized interface
     */
    private void showWXAuthFragment(boolean addToBackStack) {
        // Both fragment methods refuse to commit on a finishing or destroyed activity and skip the
        // work when their fragment is already added, so repeated calls don't stack copies.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (null != wxAuthFragment && wxAuthFragment.isAdded()) {
            return;
        }
        FragmentManager supportFragmentManager =
                getSupportFragmentManager();

        FragmentTransaction fragmentTransaction =
                supportFragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out, R.anim.anim_left_in, R.anim.anim_left_out);
        }
        // A fresh WeChat fragment replaces whatever is in the container. commitAllowingStateLoss
        // lets this run even after state has been saved, without throwing.
        wxAuthFragment = new WXAuthFragment();
        fragmentTransaction.replace(R.id.mFlLogInContent, wxAuthFragment, "WXAuthFragment");
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void checkLoginStatus() {
        if (AccountManager.getInstance().isLogin()) {
            openCallbackUrl();
            setResult(Activity.RESULT_OK);
            finishWithoutAnim();
        } else {
            // Once set, the flag stays true for this instance, so later runs of initLoginPage keep
            // choosing the bind-mobile page.
            if (AccountManager.getInstance().isWxLogin()) {
                pendingBindMobile = true;
            }

            showLoginEntry();
        }
    }

    private void initLoginPage() {
        setTitleVisibility(false);
        setStatusBarDoNotHaveTitle(mStatusBarView);
        // This reads the extras of the current intent, which is why onNewIntent calls setIntent
        // before running this again.
        callbackUrl = getStringByKey("LOGIN_CALLBACK_URL");
        checkLoginStatus();
        AntiSDK.startSensorRegister(1003);
        AntiSDK.startSensorRegister(1002);

        //umeng
        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId("LEKA_M.CHANNEL.APPMARKET.ENTER_LOGINREGISTER_PAGE");
        EventTracker.reportEvent(getApplicationContext(),
                "LekaPassword", bean, true, true);
    }

    private void showLoginEntry() {
        // While review shielding is on, the WeChat page is shown even when a bind-mobile step is
        // pending.
        if (ConfigFactory.reviewShieldConfig().reviewShielded) {
            showWXAuthFragment(false);
            return;
        }
        if (pendingBindMobile) {
            showBindMobileFragment(false, false);
        } else {
            showWXAuthFragment(false);
        }
    }

    private void openCallbackUrl() {
        String callbackUrl = getCallbackUrl();
        if (!TextUtils.isEmpty(callbackUrl)) {
            startWebView(callbackUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this request returns, the page closes only if the user is logged in by then;
        // otherwise it stays open on its current fragment.
        if (requestCode == 378) {
            if (AccountManager.getInstance().isLogin()) {
                //already logged in, close the login page
                openCallbackUrl();
                setResult(Activity.RESULT_OK);
                finishWithoutAnim();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Finishes any other live login page before setting up this one, so at most one stays
        // open.
        LogInActivity existActivity = (LogInActivity) ActivityStack.find(LogInActivity.class);
        if (existActivity != null && existActivity != this && !existActivity.isActivityDestroy()) {
            existActivity.finishWithoutAnim();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Views must be bound before initLoginPage, which uses the status bar view.
        ButterKnife.bind(this);
        initLoginPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the same two sensor ids that initLoginPage started.
        AntiSDK.stopSensorRegister(1003);
        AntiSDK.stopSensorRegister(1002);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {
                // Every back press goes to the bind-mobile fragment once it exists and is a
                // BaseMarker, and is consumed here; otherwise the default handling runs.
                if (bindMobileFragment != null && bindMobileFragment instanceof BaseMarker) {
                    bindMobileFragment.onBackPressed();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            }


            case KeyEvent.KEYCODE_VOLUME_UP:
                // The first volume-up press behaves normally and sets keyGuard, and a task clears
                // it after 500 ms. A second press within that time is consumed, and in dev builds
                // it also runs debugTest.
                if (!keyGuard) {
                    keyGuard = true;
                    new Timer().schedule(new ResetKeyGuardTask(this), 500);
                    return super.onKeyDown(keyCode, event);
                } else {
                    if (DebugHelper.isDevBuild()) {
                        debugTest();
                    }
                    return true;
                }


            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one before the page reinitializes, so the callback is
        // read from it.
        setIntent(intent);
        initLoginPage();
    }

    /**
     * Returns the "url" parameter of the callback URL, or an empty string when there is none to open
     */
    public String getCallbackUrl() {
        // Returns "" when there is no callback, no "url" parameter, a URL under a fixed pop-schema
        // prefix, or a URL that starts with the login route's own URL, which would lead back to
        // this page.
        if (TextUtils.isEmpty(callbackUrl)) {
            return "";
        }
        UrlQuery parser = UrlQuery.parse(callbackUrl);
        String url = parser.getParameter("url");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if ((url).startsWith("http://m.mall.shop.example/schema/pop/")) {
            return "";
        }
        RouterItem login = AppRouterManager.getRouterItemByKey("login");
        //Skip URLs that lead back to the login page
        if (login != null && !TextUtils.isEmpty(login.mUrl)
                && (url).startsWith(login.mUrl)) {
            return "";
        }
        return url;
    }

    /**
     * Completes the login and closes this page
     * <p/>
     *
     * @param openCallback whether to open the callback URL first
     * @param bindMobile   selects which anti-fraud report is sent
     */
    public void finishLogin(boolean openCallback, boolean bindMobile) {
        // The callback page is opened before this activity finishes, and the account is then
        // marked logged in.
        if (openCallback) {
            openCallbackUrl();
        }
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.login();
        setResult(Activity.RESULT_OK);
        finishWithoutAnim();
        // bindMobile chooses which of the two sensor ids is reported, and a report is sent only
        // when a current uid exists.
        if (!bindMobile) {
            if (!TextUtils.isEmpty(accountManager.currentUid())) {
                AntiSDK.report(1003, 2);
            }
        } else {
            if (!TextUtils.isEmpty(accountManager.currentUid())) {
                AntiSDK.report(1002, 2);
            }
        }

        AccountApi.signProtocol(this);
    }

    /**
     * addToBackstack only turns on the slide animations. addStrack decides between adding on top
     * with a back-stack entry and replacing the container's content without one.
     */
    public void showBindMobileFragment(boolean addToBackstack, boolean addStrack) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (null != bindMobileFragment && bindMobileFragment.isAdded()) {
            return;
        }
        FragmentManager supportFragmentManager =
                getSupportFragmentManager();

        FragmentTransaction fragmentTransaction =
                supportFragmentManager.beginTransaction();
        if (addToBackstack) {
            fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out, R.anim.anim_left_in, R.anim.anim_left_out);
        }


        if (bindMobileFragment == null) {
            bindMobileFragment = new BindMobileFragment();
        }

        if (addStrack) {
            fragmentTransaction.add(R.id.mFlLogInContent, bindMobileFragment, "BindMobileFragment");
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.replace(R.id.mFlLogInContent, bindMobileFragment, "BindMobileFragment");
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
