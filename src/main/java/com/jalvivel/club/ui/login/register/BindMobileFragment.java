/*
 * Lets a user sign in or register with a phone number and SMS code, or bind a phone to an account
 * that signed in through WeChat; AccountManager.isWxLogin() picks the path at each step. A tap on
 * send checks runtime permissions and the number, then starts a web verification through
 * WebCodesManager, whose result goes to BindMobileWebCodeListener. A tap on confirm checks number,
 * code and agreement, then sends either a bind request or a code-confirm request. fetchBizUrl's
 * BizUrlCallback ends the flow through postDelayedResult or LogInActivity.finishLogin. The view is
 * inflated once and kept in rootView, so each re-creation reuses it and only resets the title and
 * inputs.
 */
package com.jalvivel.club.ui.login.register;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.jalvivel.club.R;
import com.jalvivel.club.permission.PermissionHelper;
import com.jalvivel.club.startup2.LauncherBlocker;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.common.tools.agent.AgentParams;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.common.view.safe.SafeDivideEditText;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.constants.HashConstants;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.login.sms.request.HasActionRequest;
import com.jalvivel.club.login.sms.request.MobileBindRequest;
import com.jalvivel.club.login.sms.request.MobileConfirmPureRequest;
import com.jalvivel.club.login.sms.request.MobileRegisterRequest;
import com.jalvivel.club.login.sms.request.MobileSmsLoginRequest;
import com.jalvivel.club.login.sms.request.result.SessionIdResult;
import com.jalvivel.club.login.sms.request.result.UrlResult;
import com.jalvivel.club.login.sms.response.SmsVerifyResult;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.base.BaseMarker;
import com.jalvivel.club.ui.login.LogInActivity;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.WebCodesManager;
import com.zaltavel.component.webcodes.listener.OnResultListener;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be hosted by a LogInActivity, since onAttach casts the host and the callbacks reach it
 * through mActivity.
 */
public class BindMobileFragment extends BaseFragment implements BaseMarker {
    /**
     * View fields are set by BindMobileFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and are null before that.
     */
    SafeDivideEditText mEtBindMobileNum;
    FqlInputEditText mEtBindSMSCode;
    SendVerificationCodeView mTvSmsCodeCountDown;
    TextView mTvBindBtnSure;
    ImageView mIvRegisterBack;
    TextView mTvServiceContent;
    LKTextView tvTitle;
    /**
     * Set in onAttach; used for finishLogin, getCallbackUrl, dialogs and the application context
     * for event reports.
     */
    LogInActivity mActivity;
    /**
     * Points at this fragment; passed to the permission introduction dialog.
     */
    BaseFragment fragment;
    private View rootView;

    //scene 1为手机号、2为微信，未登录的是上送1
    int scene;
    //用户协议
    String serviceUrl = "";
    //隐私协议
    String privacyUrl = null;


    /**
     * Set to "1" for a WeChat user and "0" otherwise each time a valid number requests a code.
     */
    String bindFlag = "0";
    /**
     * Starts false, so checkAgreementChecked refuses the first submit until the checkbox listener
     * sets it.
     */
    boolean agreeChecked = false;

    CheckBox checkCb;

    /**
     * Receives the outcome of the web verification; it travels inside the WebCodeParams built in
     * startWebVerification.
     */
    private OnResultListener verificationListener = new BindMobileWebCodeListener(this);
    /**
     * Stays null if creation in onActivityCreated throws; onDestroy checks for that.
     */
    private WebCodesManager webCodesManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failure here is only logged, so the screen still opens without the verification page
        // ready.
        try {
            webCodesManager = new WebCodesManager();
            webCodesManager.preload(mActivity);
        } catch (Exception e) {
            Log.e("BindMobileFragment", " -----WebCodesManager init Exception------");
            LogUtils.e("BindMobileFragment", e);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if any other activity hosts the fragment.
        mActivity = (LogInActivity) context;
        this.fragment = this;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The view binding routes taps on the send button, confirm button, back icon and title here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvSmsCodeCountDown:
                //获取验证码
              checkPermissionsAndSend();
                break;
            case R.id.mTvBindBtnSure:
                // 点击完成按钮
                if (checkPhoneValid() && checkSmsCodeValid() && checkAgreementChecked()) {
                    if (AccountManager.getInstance().isWxLogin()) {
                        bindMobile();
                    } else {
                        submitSmsCode();
                    }
                    // The click event is reported after the request has started, with the scene
                    // set in onCreateView.
                    Map<String, Object> map = new HashMap<>();
                    map.put("agent", AgentParams.getChannelCode());
                    map.put("marketCode", BaseApp.getInstance().getChannel());
                    map.put("machineCode",BaseApp.getInstance().getDeviceUniqueCode());
                    map.put("scene",scene);
                    StatisticEventBean statisticEventBean = new StatisticEventBean();
                    statisticEventBean.setEventId("61BA5A3C-0BF0-47A3-9794-4D8753C2C471");
                    statisticEventBean.setAttributes(map);
                    EventTracker.reportClick(mActivity.getApplicationContext(), "Login", statisticEventBean,
                            true, true);
                }
                break;
            case R.id.mIvRegisterBack:
                // 点击关闭
                handleBack();
                break;
            case R.id.tv_bind_mobile_title:
                continuousClick();
                break;
            default:
                break;
        }
    }

    private void bindMobile() {
        // WeChat path: sends the typed code and the number with separators stripped;
        // VerifySmsCodeCallback handles the reply.
        showProgress(false, false);
        MobileBindRequest request = new MobileBindRequest();
        request.smsCode = mEtBindSMSCode.getKeyboardText();
        request.mobile = mEtBindMobileNum.getNonSeparatorText();
        BaseEntity baseEntity = new BaseEntity(new VerifySmsCodeCallback(this), request, SmsVerifyResult.class, lifecycle());
        // Device parameters are sent as cookies on the request.
        baseEntity.setCookieMap(AgentParams.getDeviceParams());
        HttpManager.doScene(baseEntity);
    }

    private void submitSmsCode(){
        // Non-WeChat path: unlike bindMobile, the request carries only the SMS code;
        // VerifySmsNewUserCallback handles the reply.
        showProgress(false, false);
        MobileConfirmPureRequest request = new MobileConfirmPureRequest();
        request.smsCode = mEtBindSMSCode.getKeyboardText();
        BaseEntity baseEntity=new BaseEntity(new VerifySmsNewUserCallback(this),request,MobileConfirmPureRequest.MobileConfirmPureResult.class,lifecycle());
        baseEntity.setCookieMap(AgentParams.getDeviceParams());
        HttpManager.doScene(baseEntity);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recomputed on each view creation, before initView's page event, so a change of login type
        // is reflected in later event reports.
        scene = AccountManager.getInstance().isWxLogin() ? 2 : 1;
        // Because rootView outlives view destruction, inflating, binding and initView run once per
        // instance, so the page event in initView is reported only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register_new, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }

        // Runs on every creation, so each return to the screen resets the title, the inputs and
        // the countdown.
        postInitialState();
        return rootView;
    }


    /**
     * Sending requires all three permissions. Otherwise the settings dialog appears if the user
     * refused before, or the introduction dialog appears with BindMobileCallback as its follow-up.
     */
    private void checkPermissionsAndSend() {
        boolean canReadPhoneState = PermissionUtils.hasReadPhoneStatePermission();
        boolean canReadStorage = PermissionUtils.hasReadStoragePermission();
        boolean canWriteStorage = PermissionUtils.hasWriteStoragePermission();
        if (canReadPhoneState && canReadStorage && canWriteStorage) {
            sendVerificationCode();
        } else {
            SharedPrefsHelper mSharedHelper = SharedPrefsHelper.getInstance(getContext());
            // refuse_permissions is written by onRequestPermissionsResult on any denial, and
            // nothing here clears it.
            boolean refuse = mSharedHelper.getBoolean("refuse_permissions");
            if (refuse) {
                PermissionHelper.showSettingsDialog(getContext());
            } else {
                PermissionHelper.showIntroduceDialog(fragment, new BindMobileCallback(this));
            }
        }
    }

    /**
     * Sends a MobileSmsLoginRequest with no fields set; LoginCallback receives the
     * SessionIdResult.
     */
    final void queryUserInfo() {
        MobileSmsLoginRequest request = new MobileSmsLoginRequest();
        BaseEntity baseEntity = new BaseEntity(new LoginCallback(this), request, SessionIdResult.class, lifecycle());
        HttpManager.doScene(baseEntity);
    }

    /**
     * Sends a MobileRegisterRequest with no fields set; RegisterCallback receives the
     * SessionIdResult.
     */
    final void queryAccountStatus(){
        MobileRegisterRequest request=new MobileRegisterRequest();
        BaseEntity baseEntity=new BaseEntity(new RegisterCallback(this),request,SessionIdResult.class,lifecycle());
        HttpManager.doScene(baseEntity);
    }

    private void initView() {
        // Both inputs get the same keyboard settings; only the code field also hides the keyboard
        // title.
        mEtBindMobileNum.setKeyboardMode(2);
        mEtBindMobileNum.setKeyboardNoRandom(true);
        mEtBindMobileNum.setKeyboardPwdShow(true);
        mEtBindSMSCode.setKeyboardMode(2);
        mEtBindSMSCode.setKeyboardNoRandom(true);
        mEtBindSMSCode.setKeyboardPwdShow(true);
        mEtBindSMSCode.setKeyboardTitleIsShow(false);

        //初始化用户服务条款
        initServiceText();
        Map<String, Object> map = new HashMap<>();
        map.put("agent", AgentParams.getChannelCode());
        map.put("marketCode", BaseApp.getInstance().getChannel());
        map.put("machineCode",BaseApp.getInstance().getDeviceUniqueCode());
        map.put("scene",scene);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.CHANNEL.APPMARKET.MOBILE_LOGINREGISTER_PAGE");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(mActivity.getApplicationContext(), "Login", statisticEventBean,
                true, true);
    }

    /**
     * Reads the agreement URLs and three text pieces from the JSON arguments of the "login" router
     * item. With no item or no arguments, the checkbox listener is still set, serviceUrl stays ""
     * and privacyUrl stays null.
     */
    private void initServiceText() {
        checkCb.setOnCheckedChangeListener(new BindAgreementCheckListener(this));

        RouterItem item = AppRouterManager.getRouterItemByKey("login");
        if (item == null || item.mArguments == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(item.mArguments);
            // optString yields "" for a missing key, so once parsing gets this far privacyUrl is
            // no longer null.
            serviceUrl = json.optString("service_url");
            privacyUrl = json.optString("privacy_url");

            String tips_login_hint = json.optString("tips_login_hint");
            String tips_login_protocol = json.optString("tips_login_protocol");
            String tips_login_privacy = json.optString("tips_login_privacy");

            // The styled text is built only when all three pieces are non-empty; otherwise the
            // layout's own text stays.
            if (!TextUtils.isEmpty(tips_login_hint) && !TextUtils.isEmpty(tips_login_protocol) && !TextUtils.isEmpty(tips_login_privacy)) {

                // Each span's range comes from indexOf on the formatted text. For example, if the
                // text were "Agree Terms & Privacy" and the protocol piece "Terms", the range
                // would be 6 to 11. If a piece also appears earlier in the text, that first
                // occurrence gets the span.
                String serviceText = String.format(getString(R.string.tips_user_protocol_privacy), tips_login_hint, tips_login_protocol, tips_login_privacy);
                SpannableString spannableString = new SpannableString(serviceText);
                // Each link gets a click span and an orange color span over the same range.
                spannableString.setSpan(new UserAgreementClickSpan(this),
                        serviceText.indexOf(tips_login_protocol),
                        serviceText.indexOf(tips_login_protocol) + tips_login_protocol.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8000")),
                        serviceText.indexOf(tips_login_protocol),
                        serviceText.indexOf(tips_login_protocol) + tips_login_protocol.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new PrivacyPolicyClickSpan(this),
                        serviceText.indexOf(tips_login_privacy),
                        serviceText.indexOf(tips_login_privacy) + tips_login_privacy.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8000")),
                        serviceText.indexOf(tips_login_privacy),
                        serviceText.indexOf(tips_login_privacy) + tips_login_privacy.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvServiceContent.setText(spannableString);
                // LinkMovementMethod lets the click spans receive taps; the transparent highlight
                // stops the tapped range from being tinted.
                mTvServiceContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                mTvServiceContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvServiceContent.setText(spannableString);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private boolean checkAgreementChecked() {
        if (!agreeChecked) {
            toastShort(getString(R.string.uncheck_agree_service_privacy));
        }
        return agreeChecked;
    }

    /**
     * Exactly 11 characters are required after separators are stripped; for example "123 4567
     * 8901" passes, and a 10-character number fails and reopens the keyboard.
     */
    private boolean checkPhoneValid() {
        final String phoneNum = mEtBindMobileNum.getNonSeparatorText();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            toastShort(getString(R.string.please_input_correct_phone_number));
            mEtBindMobileNum.showKeyboard();
            return false;
        }
        return true;
    }


    /**
     * An empty code and a short code get different messages. Six or more characters pass, with no
     * upper limit or digit check.
     */
    private boolean checkSmsCodeValid() {
        String smsCode = mEtBindSMSCode.getKeyboardText();
        if (TextUtils.isEmpty(smsCode)) {
            toastShort(getString(R.string.please_input_correct_verify_code));
            mEtBindSMSCode.showKeyboard();
            return false;
        }

        if (smsCode.length() < 6) {
            toastShort(getString(R.string.tips_verify_code_length));
            mEtBindSMSCode.showKeyboard();
            return false;
        }

        return true;
    }

    /**
     * A WeChat user leaves through the unbind dialog and its LogoutConfirmListener; any other user
     * goes straight back in the activity.
     */
    private void handleBack() {
        if (AccountManager.getInstance().isWxLogin()) {
            //已登录 且是微信登录的用户，添加提醒框
            DialogUtils.showUnbindPhoneDialog(mActivity, new LogoutConfirmListener(this));
        } else {
            mActivity.onBackPressed();
        }
    }

    private void postInitialState() {
        // Posting delays the reset until the view is attached, so focus and the simulated click
        // land on a live field.
        rootView.post(new InitTitleRunnable(this));
    }

    /**
     * Package-visible so the permission result can resume the flow. Verification starts only for a
     * valid number, but the click event is reported either way.
     */
    final void sendVerificationCode() {
        if (checkPhoneValid()) {
            if (AccountManager.getInstance().isWxLogin()) {
                //微信登录的用户，点击获取验证码
                bindFlag = "1";
            } else {
                //未登录用户或非微信登录的用户，点击获取验证码
                bindFlag = "0";
            }
            startWebVerification();
            // Clears any earlier code so it cannot be submitted alongside the new one.
            mEtBindSMSCode.setText("");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("agent", AgentParams.getChannelCode());
        map.put("marketCode", BaseApp.getInstance().getChannel());
        map.put("machineCode",BaseApp.getInstance().getDeviceUniqueCode());
        map.put("scene",scene);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("BC8DCCEC-9F0E-4BCE-856B-6E83C3556410");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(mActivity.getApplicationContext(), "Login", statisticEventBean,
                true, true);
    }

    private void startWebVerification() {
        try {
            final String hash;
            final String secureHash;
            // The release or stable key pair is chosen by isRelease; the current uid and
            // verificationListener go into the parameters as well.
            if (isRelease) {
                hash = HashConstants.lowerCaseHashes.get("release");
                secureHash = HashConstants.upperCaseHashes.get("release");
            } else {
                hash = HashConstants.lowerCaseHashes.get("stable");
                secureHash = HashConstants.upperCaseHashes.get("stable");
            }

            WebCodeParams webCodeParams = new WebCodeParams(hash, secureHash, AccountManager.getInstance().currentUid(), verificationListener);
            webCodesManager.startVerification(mActivity, webCodeParams);
        } catch (Exception e) {
            LogUtils.e("BindMobileFragment", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the verification manager; a failure while doing so is only logged.
        if (webCodesManager != null) {
            try {
                webCodesManager.destroy();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays, as from a cancelled request, are ignored, and only request code 642
        // is handled.
        if (grantResults != null && grantResults.length > 0
                && permissions != null && permissions.length > 0) {
            switch (requestCode) {
                case 642:
                    boolean isAllow = true;
                    // One denial is enough to set refuse_permissions, so later send taps go
                    // straight to the settings dialog.
                    for (int i : grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            SharedPrefsHelper mSharedHelper = SharedPrefsHelper.getInstance(getContext());
                            mSharedHelper.putBoolean("refuse_permissions", true);
                            isAllow = false;
                            break;
                        }
                    }
                    if (!isAllow) {
                        PermissionHelper.showSettingsDialog(mActivity);
                    } else {
                        // When every permission is granted, the send flow resumes at once without
                        // a second tap.
                        PermissionHelper.proceedAfterPermission();
                        sendVerificationCode();
                    }
                    if (isAllow) {
                        LauncherBlocker.initFingerprint(mActivity.getApplicationContext());
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarDark(true);
    }

    /**
     * isRegister is passed on as BizUrlCallback's isRegister. The request asks about the
     * activity's callback URL.
     */
    final void fetchBizUrl(boolean isRegister) {
        // This progress is hidden by BizUrlCallback on failure, or by DelayedResultRunnable after
        // a success reply.
        showProgress(false, false);
        HasActionRequest request = new HasActionRequest();
        request.bizUrl = mActivity.getCallbackUrl();
        BaseEntity baseEntity = new BaseEntity(new BizUrlCallback(this, isRegister), request, UrlResult.class, lifecycle());
        HttpManager.doScene(baseEntity);
    }

    /**
     * A new registration waits 1000 ms and any other case 0 ms. For example,
     * postDelayedResult(true, true) calls finishLogin(true, true) on the main thread after one
     * second.
     */
    final void postDelayedResult(boolean ok, boolean isNew) {
        int delay = 0;
        if (isNew) delay = 1000;
        MainThreadUtils.runOnMainThreadDelayed(new DelayedResultRunnable(this, ok, isNew), delay);
    }
}
