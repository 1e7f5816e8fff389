/*
 * Login entry screen that plays a background video and offers mobile login plus either WeChat
 * login or password login, chosen by the reviewShielded config flag. The views are bound in
 * onCreateView, and onClick routes each tap: mobile opens LogInActivity's bind screen, password
 * opens a web view, and WeChat goes through a permission check before startWxAuth. startWxAuth
 * calls WXAuthManager.login with a WXAuthResultListener. loginWithWxCode sends a
 * WechatLoginRequest whose reply goes to BindCheckCallback, and requestBindStatus sends a
 * UserRegisterRequest whose reply goes to LoginSuccessCallback. waitingWxAuth, clickLock and
 * lastRequestTime together keep this flow from running twice.
 */
package com.jalvivel.club.ui.login.wx;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.permission.PermissionHelper;
import com.jalvivel.club.startup2.LauncherBlocker;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppInfoUtils;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.CustomLock;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.common.tools.agent.AgentParams;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.core.pay.other.WXAuthManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.login.request.UserRegisterRequest;
import com.jalvivel.club.login.request.WechatLoginRequest;
import com.jalvivel.club.login.sms.response.BindStatusResult;
import com.jalvivel.club.login.sms.request.result.SessionIdResult;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.login.LogInActivity;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class WXAuthFragment extends BaseFragment {

    /**
     * This view and the view fields below are assigned by WXAuthFragment_ViewBinding and set to
     * null again by its unbind.
     */
    ImageView mIvRegisterBack;

    /**
     * Set in onAttach by a cast, so attaching this fragment to any activity other than a
     * LogInActivity throws ClassCastException.
     */
    LogInActivity mActivity;
    LKTextView tvWechatLogin;
    LKTextView tvPwdLogin;
    LKTextView tvMobileLogin;
    /**
     * Kept across view re-creation so that layout inflation, binding and initWxLogin happen only
     * on the first onCreateView.
     */
    private View rootView;
    RelativeLayout mRlWXLoginRoot;

    VideoView mVVideoLogin;

    View mVVideoLayer;

    /**
     * The same object as this, set in onAttach; it is handed to the permission introduction
     * dialog.
     */
    private BaseFragment selfFragment;
    /**
     * 是否已拉起微信授权
     */
    boolean waitingWxAuth;
    /**
     * Time in milliseconds of the last accepted code request. It starts at 0, so the first code
     * always passes the 200 ms check.
     */
    private long lastRequestTime;
    /**
     * State string sent with the WeChat login. initWxLogin sets it to a fixed default when it is
     * null or empty.
     */
    private String mState;
    /**
     * Created in initWxLogin and cancelled in onDestroy. startWxAuth uses it, so initWxLogin must
     * already have run.
     */
    private WXAuthManager wxAuthHelper;
    /**
     * Locked each time authorization starts; startWxAuth returns early while isLockedFor(3000)
     * returns true.
     */
    CustomLock clickLock = new CustomLock();
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reports a page-entry event with the channel code, the market channel and the device code
        // as attributes.
        super.onActivityCreated(savedInstanceState);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("agent", AgentParams.getChannelCode());
        attributes.put("marketCode", BaseApp.getInstance().getChannel());
        attributes.put("machineCode", BaseApp.getInstance().getDeviceUniqueCode());
        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId("LEKA_M.CHANNEL.APPMARKET.ENTER_LOGINREGISTER_PAGE");
        bean.setAttributes(attributes);
        EventTracker.reportClick(mActivity.getApplicationContext(),"LekaBusiness", bean, true, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated and onCreateView, so mActivity is already set
        // when they use it.
        this.mActivity = (LogInActivity) activity;
        this.selfFragment = this;
    }

    public void onClick(View v) {
        // Dispatches on the view ID; any ID not listed here is ignored.
        switch (v.getId()) {
            case R.id.mIvRegisterBack:
                mActivity.onBackPressed();
                break;
            case R.id.tv_mobile_login: //手机注册登录
                // The mobile-login tap is reported with the same three attributes as the
                // page-entry event before the bind screen opens.
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("agent", AgentParams.getChannelCode());
                attributes.put("marketCode", BaseApp.getInstance().getChannel());
                attributes.put("machineCode", BaseApp.getInstance().getDeviceUniqueCode());
                StatisticEventBean bean = new StatisticEventBean();
                bean.setEventId("DC543196-3848-48C8-86FB-CCC68E5A7B91");
                bean.setAttributes(attributes);
                EventTracker.reportClick(mActivity.getApplicationContext(),"Login", bean, true, true);
                mActivity.showBindMobileFragment(true, true);

                break;
            case R.id.tv_pwd_login: //密码登录
                // The password login page URL comes from
                // ConfigFactory.reviewShieldConfig().loginPwdUrl.
                startWebView(ConfigFactory.reviewShieldConfig().loginPwdUrl, 378,null);
                break;
            case R.id.tv_wechat_login: //微信登录
                // WeChat login always passes through the permission check first and never calls
                // startWxAuth directly.
                checkPermissionThenLogin();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStatusBarDark(false);
        // When the fragment returns from the back stack, rootView is reused, so the views are
        // never bound twice and no second auth helper is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wx_auth, container, false);
            ButterKnife.bind(this, rootView);
            initWxLogin();
        }
        // Recomputed on every call, so exactly one of the two entries is visible: password when
        // reviewShielded is true, WeChat when it is false.
        boolean isReviewed = ConfigFactory.reviewShieldConfig().reviewShielded;
        tvWechatLogin.setVisibility(isReviewed? View.GONE : View.VISIBLE);
        tvPwdLogin.setVisibility(!isReviewed ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before onCreateView has run
        // initWxLogin.
        if (wxAuthHelper != null) {
            wxAuthHelper.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a WeChat authorization is pending, each pause shows the progress indicator.
        if (waitingWxAuth) {
            showProgress(true, false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result or permission arrays return before the request code is checked.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        if (permissions == null || permissions.length <= 0) {
            return;
        }

        // Only request code 642 is handled here; other codes pass to super and nothing else.
        if (requestCode == 642) {
            boolean refuseOneOfPermissions = false;
            // One denied permission is enough. The refusal is saved under refuse_permissions, and
            // from then on checkPermissionThenLogin goes straight to the settings dialog.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    refuseOneOfPermissions = true;//其中之一就是被拒绝的
                    SharedPrefsHelper.getInstance(getContext()).putBoolean("refuse_permissions", true);
                    break;
                }
            }

            if (refuseOneOfPermissions) {
                //权限没有都被同意
                PermissionHelper.showSettingsDialog(mActivity);

            } else {
                // When every permission is granted, PermissionHelper.proceedAfterPermission runs
                // before authorization starts.
                PermissionHelper.proceedAfterPermission();
                startWxAuth();
            }
            if (!refuseOneOfPermissions) {
                // Fingerprint initialisation runs only after every permission was granted.
                LauncherBlocker.initFingerprint(mActivity.getApplicationContext());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback restarts each time the fragment starts, which pairs with stopPlayback in
        // onStop.
        playBackgroundVideo();
    }

    @Override
    public void onStop() {
        // Playback stops before super.onStop runs.
        mVVideoLogin.stopPlayback();
        super.onStop();
    }

    private void checkPermissionThenLogin() {
        boolean hasReadPhoneStatePermission = PermissionUtils.hasReadPhoneStatePermission();
        boolean hasReadStoragePermission = PermissionUtils.hasReadStoragePermission();
        boolean hasWriteStoragePermission = PermissionUtils.hasWriteStoragePermission();

        // WeChat authorization starts only when phone-state, storage-read and storage-write
        // permissions are all held.
        if (hasReadPhoneStatePermission && hasReadStoragePermission && hasWriteStoragePermission) {
            startWxAuth();
        } else {
            // After an earlier saved refusal the settings dialog is shown. Otherwise the
            // introduction dialog appears, and WXAuthRetryListener receives its outcome.
            if (SharedPrefsHelper.getInstance(getContext()).getBoolean("refuse_permissions")) {
                PermissionHelper.showSettingsDialog(getContext());
            } else {
                PermissionHelper.showIntroduceDialog(selfFragment, new WXAuthRetryListener(this));
            }
        }
    }

    private void initWxLogin() {
        wxAuthHelper = new WXAuthManager();
        if (TextUtils.isEmpty(mState)) {
            // A state that was already set is kept; only a null or empty one is replaced.
            mState = "AppAuthLogin";
        }

        playBackgroundVideo();
    }

    private void playBackgroundVideo() {
        try {
            // The cover layer is shown before loading, and HideVideoLayerRunnable later sets it to
            // GONE.
            mVVideoLayer.setVisibility(View.VISIBLE);
            // The video is addressed as an android.resource URI built from the current package
            // name and a fixed resource ID.
            mVVideoLogin.setVideoURI(Uri.parse("android.resource://" + AppInfoUtils.getCurrentPackageName(mActivity) + "/2132082698"));
            mVVideoLogin.start();
            // The completion listener restarts playback, which makes the video loop.
            mVVideoLogin.setOnCompletionListener(new WXAuthCompletionListener(this));
            mVVideoLogin.setOnPreparedListener(new MediaPreparedListener(this));

        } catch (Exception e) {
            // Any exception while setting up the video is reported with code 90009000 and is not
            // rethrown.
            ErrorReportHelper.reportThrowable(90009000, e, 0);
        }
    }

    final void startWxAuth() {
        // The fast-click check runs before the tracking event, but the 3000 ms lock is checked
        // after it, so a tap can be reported and still be blocked.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("agent", AgentParams.getChannelCode());
        attributes.put("marketCode", BaseApp.getInstance().getChannel());
        attributes.put("machineCode", BaseApp.getInstance().getDeviceUniqueCode());
        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId("47406F44-6189-4EC5-95E6-24C1B357E05B");
        bean.setAttributes(attributes);
        EventTracker.reportClick(mActivity.getApplicationContext(),"Login", bean, true, true);
        if (clickLock.isLockedFor(3000)) {
            return;
        }

        // Progress and waitingWxAuth are set before the lock is taken and the login request goes
        // out.
        showProgress(true, false);
        waitingWxAuth = true;
        //保存当前微信第三方登录的流程中
        clickLock.lock();
        // Asks for the snsapi_userinfo scope with mState; the result goes to a
        // WXAuthResultListener that holds this fragment.
        wxAuthHelper.login(mActivity, "snsapi_userinfo", mState, new WXAuthResultListener(this));
    }

    final void loginWithWxCode(String code) {
        // A null or empty code only hides the progress indicator and sends nothing.
        if (TextUtils.isEmpty(code)) {
            hideProgress();
            return;
        }
        long now = System.currentTimeMillis();
        // Codes within 200 ms of the last accepted one are dropped. For example, a code at 1000 ms
        // is accepted, and one at 1150 ms is dropped because 150 ≤ 200.
        if (now - lastRequestTime <= 200) {
            hideProgress();
            return;
        }
        showProgress(false, false);
        // Only accepted requests update lastRequestTime, so a dropped code does not extend the
        // window.
        lastRequestTime = now;
        WechatLoginRequest loginRequest = new WechatLoginRequest();
        loginRequest.code = code;
        // The reply is parsed as a BindStatusResult and tied to the fragment's lifecycle().
        HttpManager.doScene(new BaseEntity(new BindCheckCallback(this), loginRequest, BindStatusResult.class, lifecycle()));
    }

    final void requestBindStatus() {
        // Sends a UserRegisterRequest with no fields set here; its SessionIdResult reply goes to
        // LoginSuccessCallback.
        showProgress(false, false);
        UserRegisterRequest userRegisterRequest = new UserRegisterRequest();
        HttpManager.doScene(new BaseEntity(new LoginSuccessCallback(this), userRegisterRequest, SessionIdResult.class, lifecycle()));
    }
}
