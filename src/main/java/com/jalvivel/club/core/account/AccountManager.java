/*
 * A process-wide singleton holds the account state: uid, session, token, account number, login
 * flags and a cached profile. All of it is mirrored into the private "user_info" preferences file
 * and read back by loadState when the singleton is built. Setters update the field first and then
 * write the preference; session, token and account number are stored in JNIUtils-encoded form.
 * login() sets the flag, sends several requests whose callbacks call back into this manager, then
 * notifies listeners on the main thread and posts an RxBus event. logout() wipes storage except
 * the account number and session, then reloads.
 */
package com.jalvivel.club.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.constants.Constants;
import com.jalvivel.club.core.account.sso.CheckSSOLoginRequest;
import com.jalvivel.club.core.account.sso.CopySSOLoginRequest;
import com.jalvivel.club.core.account.sso.LoginStateResult;
import com.jalvivel.club.core.jni.JNIUtils;
import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.event.EventMessage;
import com.jalvivel.club.event.RxBus;
import com.jalvivel.club.account.AccountLogoutRequest;
import com.jalvivel.club.clipboard.UserProfileRequest;
import com.jalvivel.club.login.sms.CheckLoginRequest;
import com.jalvivel.club.login.sms.response.ForceLogoutResult;
import com.jalvivel.club.login.sms.response.LoginStatusResult;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.netok.impl.AccountImpl;

import java.util.ArrayList;

/**
 * 用户帐户管理
 */
public class AccountManager implements AccountImpl {

    /**
     * AccountStatusNotifier calls this after each notifyAccountStatusChanged. addStatusListener
     * ignores null and duplicate registrations.
     */
    public interface AccountStatusListener {
        void onAccountStatusChanged(AccountManager accountManager);
    }

    /**
     * The only store that every field is loaded from and written back to; each write is a separate
     * apply.
     */
    private SharedPreferences preferences;

    private String uid;//用户id
    private int authStatus;//激活标识
    /**
     * Held in plain form in memory and encoded under "session_id". Values longer than 512
     * characters are cleared by loadState and validateStored.
     */
    private String sessionId;//SessionId
    private String accountNumber;//统一帐号
    /**
     * 普通登陆
     */
    private boolean loggedIn;
    /**
     * Same storage rules as sessionId, under "token_id".
     */
    private String tokenId;//token id

    /**
     * Kept apart from loggedIn: setLogin never touches it, and isLoggedIn is true when either flag
     * is set.
     */
    private boolean wxLoggedIn;

    /**
     * Hears each account change, as {@link AccountStatusListener} does; the implementers that
     * need nothing more than registering keep the empty default.
     */
    public interface LoginListener{
        default void onAccountChanged(AccountManager accountManager) {
        }
    }

    /**
     * Never null once loadState has run, because UserInfo.parse returns an object even for empty
     * or broken JSON. saveUserInfo only swaps in a non-null profile.
     */
    @Nullable
    private UserInfo userInfo;

    /**
     * Package-visible so AccountStatusNotifier can copy it. It is changed only through the
     * synchronized add and remove methods.
     */
    ArrayList<AccountStatusListener> statusListeners = new ArrayList<>(8);

    ArrayList<LoginListener> loginListeners = new ArrayList<>(8);
    /**
     * Given to AccountImpl callers through getSyncLock. The synchronized methods here lock on the
     * instance itself, not on this object.
     */
    private final Object syncLock = new Object();


    private static volatile AccountManager instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the inner check stops two threads from both constructing one.
     */
    public static AccountManager getInstance() {
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private AccountManager() {
        preferences = BaseApp.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Fills every field from storage before the instance is published, so getters never see an
        // unloaded state.
        loadState();
    }

    /**
     * 从本地存储初始化用户信息
     */
    private synchronized void loadState() {
        uid = preferences.getString("uid", "");

        // Whatever sits under the "account" key is dropped on each load; the account number is
        // read only from "account_number".
        preferences.edit().remove("account").apply();
        try {
            // If decoding throws, accountNumber keeps its previous value, which is null on the
            // very first load.
            accountNumber = JNIUtils.decodeSessionTokenData(preferences.getString("account_number", ""));
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // decodeStored gives "" for empty input, for a decode failure, or for a decoded value over
        // 512 characters.
        tokenId = decodeStored(preferences.getString("token_id", ""));
        sessionId = decodeStored(preferences.getString("session_id", ""));

        authStatus = preferences.getInt("auth_status", 0);

        loggedIn = preferences.getBoolean("is_login", false);

        wxLoggedIn = preferences.getBoolean("is_wx_login", false);

        userInfo = UserInfo.parse(preferences.getString("user_info", ""));

        // A session longer than 512 characters is reported, and both session and token are wiped
        // in memory and in storage, so such a value never survives a reload.
        if (!TextUtils.isEmpty(sessionId) && sessionId.length() > 512) {
            ErrorReportHelper.reportMessage(90001200, "session \u957f\u5ea6\u5f02\u5e38\uff0csession length = " + sessionId.length(), 0);

            preferences.edit().putString("session_id", "").putString("token_id", "").apply();
            tokenId = "";
            sessionId = "";
        }
    }

    /**
     * Returns "" for empty input. If JNIUtils throws, res stays "" and the failure is reported, so
     * callers store an empty string instead of the plain value.
     */
    private String encodeStored(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String res = "";
        try {
            res = JNIUtils.encodeSessionTokenData(value);
        } catch (Throwable e) {
            ErrorReportHelper.reportMessage(90001200, "session or token encode fail;length=" + value.length() + ";exception=" + e, 0);
        }

        return validateStored(value, res, 90001201);
    }

    /**
     * Accepts res only up to 512 characters. A longer result is reported as a thrown-and-caught
     * exception, and both session_id and token_id are blanked in storage, even when only one of
     * them was being written. Example: a token that encodes to 600 characters leaves both keys
     * empty.
     */
    @Nullable
    private String validateStored(final String value, @Nullable String res, int errorCode) {
        if (!TextUtils.isEmpty(res) && res.length() > 512) {
            try {
                throw new IllegalStateException("session or token exception; " + " old value length=" + value.length() + " new value length = " + res.length());
            } catch (Throwable e1) {
                ErrorReportHelper.reportThrowable(errorCode, e1, 0);

                preferences.edit().putString("session_id", "").putString("token_id", "").apply();

                res = "";
            }
        }
        return res;
    }

    /**
     * A decode exception is reported together with the stored value and yields "". A successful
     * decode is still length-checked, under its own error code.
     */
    private String decodeStored(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            String res = JNIUtils.decodeSessionTokenData(value);
            return validateStored(value, res, 90001202);
        } catch (Throwable e) {
            ErrorReportHelper.reportMessage(90001200, "session or token decode fail;value=" + value + ";exception=" + e, 0);
            return "";
        }
    }


    /**
     * Posted last in logout, after the listener notification has been queued.
     */
    private void postLogoutEvent() {
        EventMessage event = new EventMessage(Constants.STATE_TWO, "logout");
        RxBus.getInstance().post(event);
    }

    private void postLoginEvent() {
        EventMessage event = new EventMessage(Constants.STATE_ONE, "login");
        RxBus.getInstance().post(event);
    }

    public synchronized void setWxLogin(boolean wx) {
        wxLoggedIn = wx;
        preferences.edit().putBoolean("is_wx_login", wx).apply();
    }

    /**
     * The flag argument is ignored by setTokenId, so "" is passed.
     */
    public synchronized void updateToken(String token) {
        setTokenId("", token);
    }

    /**
     * flag is not used. This method is unsynchronized; currentSessionId is the locked path.
     */
    @Override
    public String getSessionId(String flag) {
        return sessionId;
    }

    /**
     * Empty input is ignored, so an empty server value never erases a stored session. This method
     * is not synchronized itself; updateSessionId wraps it.
     */
    @Override
    public void setSessionId(String flag, String session) {

        if (TextUtils.isEmpty(session)) {
            LogUtils.i("sessionId is null--->", session);
            return;
        }

        // Trims the ends, then strips line breaks and tabs anywhere in the value. Example: "
        // ab\r\ncd " becomes "abcd". A value made only of whitespace ends up empty and is ignored
        // below.
        session = session.trim().replaceAll("(\r\n|\r|\t|\n|\n\r)", "");
        if (TextUtils.isEmpty(session)) {
            LogUtils.i("sessionId is null--->", session);
            return;
        }

        // An unchanged session causes no storage write.
        if (session.equals(sessionId)) {
            return;
        }

        // Memory gets the plain value and storage gets the encoded one. The stored value may be ""
        // if encoding failed or produced more than 512 characters.
        sessionId = session;
        session = encodeStored(session);
        preferences.edit().putString("session_id", session).apply();

        // Logs only the first five characters and the length. A value of five characters or fewer
        // is logged whole under the error tag.
        if (!TextUtils.isEmpty(sessionId) && sessionId.length() > 5) {
            LogUtils.i("sessionId----->", sessionId.substring(0, 5) + ";length=" + sessionId.length());
        } else {
            LogUtils.i("sessionId--error--->", sessionId);
        }
    }

    @Override
    public String getTokenId(String flag) {
        return tokenId;
    }

    /**
     * Unlike setSessionId, an empty or null token clears a token that is already held. Memory
     * takes the given value and storage gets "". The method returns without writing when both
     * tokens are empty or the new token equals the current one.
     */
    @Override
    public void setTokenId(String flag, String tokenId) {
        if (TextUtils.isEmpty(tokenId) && TextUtils.isEmpty(this.tokenId)) {
            return;
        }

        if (!TextUtils.isEmpty(tokenId) && tokenId.equals(this.tokenId)) {
            return;
        }

        this.tokenId = tokenId;
        tokenId = encodeStored(tokenId);
        preferences.edit().putString("token_id", tokenId).apply();
        if (!TextUtils.isEmpty(this.tokenId) && this.tokenId.length() > 5) {
            LogUtils.i("tokenId----->", this.tokenId.substring(0, 5) + ";length=" + this.tokenId.length());
        } else {
            LogUtils.i("tokenId--error--->", this.tokenId);
        }

    }

    /**
     * Null if nothing has ever been decoded or saved.
     */
    public synchronized String getAccountNumber() {
        return accountNumber;
    }

    public synchronized String currentSessionId() {
        return getSessionId("");
    }

    public synchronized String currentTokenId() {
        return getTokenId("");
    }

    @Override
    public String getUid(String flag) {
        return uid;
    }

    /**
     * The uid is normalised through CommonUtils.defaultIfEmpty with "" before the comparison, and
     * an equal value writes nothing. The flag argument is not used.
     */
    @Override
    public void setUid(String flag, String uid) {
        uid = CommonUtils.defaultIfEmpty(uid, "");
        if (uid.equals(this.uid)) {
            return;
        }

        this.uid = uid;
        preferences.edit().putString("uid", uid).apply();

        LogUtils.i("uid----->", this.uid);
    }

    public synchronized String currentUid() {
        return getUid("");
    }

    /**
     * The uid argument is not used; the status is stored as given.
     */
    @Override
    public void setAuthStatus(String uid, int status) {
        authStatus = status;
        preferences.edit().putInt("auth_status", status).apply();
    }

    @Override
    public Object getSyncLock() {
        return syncLock;
    }

    @NonNull
    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized boolean isLogin() {
        return loggedIn;
    }

    public synchronized boolean isWxLogin() {
        return wxLoggedIn;
    }

    /**
     * isLogin reports only the regular flag; this also counts wxLoggedIn.
     */
    public synchronized boolean isLoggedIn() {
        return loggedIn || wxLoggedIn;
    }

    /**
     * 退出登录,清空本地存储并保留统一帐号
     */
    public synchronized void logout() {
        // The account number and the session are kept across logout. Everything else stored is
        // wiped.
        String account = accountNumber;
        // The puts below are later edits applied after this clear, so they survive it.
        preferences.edit().clear().apply();

        saveAccountNumber(account);
        // The session is written back from memory because clear removed it. Token, uid, flags and
        // profile are not restored.
        preferences.edit().putString("session_id", encodeStored(sessionId)).apply();

        // Reloading resets the fields from the cleared store: both login flags become false, uid
        // and token become "", authStatus becomes 0, and userInfo becomes an empty profile.
        loadState();

        notifyAccountStatusChanged();

        postLogoutEvent();

        // 账号切换，立即上报
        PushManager.reportAllPushToken(BaseApp.getInstance().getApplicationContext(), true);
    }

    /** 在主线程通知账号状态变化 */
    public void notifyAccountStatusChanged() {
        // Not synchronized. Each call queues its own AccountStatusNotifier, so calls from login
        // and from SessionCheckCallback each run a full pass over the listeners.
        MainThreadUtils.runOnMainThread(new AccountStatusNotifier(this));
    }

    /** 登录成功后更新状态并拉取账号信息 */
    public synchronized void login() {
        // Deletes cached files whose names contain "session" on a background thread, at the same
        // time as the requests below.
        new CacheCleaner("session").execute();

        // Set before the requests are sent, so SessionCheckCallback can overwrite the flag when
        // its reply arrives.
        setLogin(true);

        fetchSessionCheck();

        fetchAccountInfo();

        fetchUserInfo();

        AntiSDK.refreshFingerprint();

        // Listeners run with loggedIn already true; the request results come later through their
        // callbacks.
        notifyAccountStatusChanged();

        postLoginEvent();

        // 账号切换，立即上报
        PushManager.reportAllPushToken(BaseApp.getInstance().getApplicationContext(), false);

    }

    /** 结果由 {@link AccountInfoCallback} 处理. */
    public void fetchAccountInfo() {
        CheckLoginRequest request = new CheckLoginRequest();
        HttpManager.doScene(new BaseEntity<>(new AccountInfoCallback(this), request, LoginStatusResult.class, null));
    }

    public void fetchProfileDetail() {
        // Sends the same CheckLoginRequest type as fetchAccountInfo, but the reply is read as
        // ForceLogoutResult into ExtraInfoCallback.
        CheckLoginRequest request = new CheckLoginRequest();
        HttpManager.doScene(new BaseEntity<>(new ExtraInfoCallback(this), request, ForceLogoutResult.class, null));
    }

    /** 检查 SSO 登录状态,结果由 {@link SessionCheckCallback} 处理. */
    public void fetchSessionCheck() {
        CheckSSOLoginRequest request = new CheckSSOLoginRequest();
        HttpManager.doScene(new BaseEntity<>(new SessionCheckCallback(this), request, LoginStateResult.class, null));
    }

    /**
     * 请求Session
     */
    final void requestEncryptedSession(String encryptedSessionId) {
        // Called by SessionCheckCallback for flags other than 0 and 20; an empty id sends nothing.
        if (TextUtils.isEmpty(encryptedSessionId)) {
            return;
        }
        CopySSOLoginRequest checkRequest = new CopySSOLoginRequest();
        checkRequest.encryptSessionId = encryptedSessionId;
        HttpManager.doScene(new BaseEntity<>(new EncryptedSessionCallback(this), checkRequest, BaseResultData.class, null));
    }

    /**
     * 用户信息
     */
    public void fetchUserInfo() {
        UserProfileRequest request = new UserProfileRequest();
        HttpManager.doScene(new BaseEntity<>(new UserInfoCallback(this), request, UserProfileRequest.UserProfileResult.class, null));
    }

    public synchronized void updateUid(String uid) {
        setUid("", uid);
    }

    /**
     * 帐号登录
     */
    public synchronized void setLogin(boolean loggedIn) {
        // Sets only the regular flag; wxLoggedIn is untouched.
        this.loggedIn = loggedIn;
        preferences.edit().putBoolean("is_login", loggedIn).apply();
    }

    public synchronized void updateSessionId(String sessionId) {
        setSessionId("", sessionId);
    }

    /**
     * 保存统一帐号
     */
    public synchronized void saveAccountNumber(String account) {
        // Empty input keeps the current number. Memory changes before encoding, so if encoding
        // fails the older stored number comes back on the next load.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        this.accountNumber = account;
        try {
            account = JNIUtils.encodeSessionTokenData(account);
            preferences.edit().putString("account_number", account).apply();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 后台强制退出
     */
    public synchronized void forceLogout(String uid, int autoRegister, String source) {

        // uid, autoRegister and source are not used. After the local logout, login is started only
        // when the top activity is a BaseActivity.
        logout();
        Activity activity = ActivityStack.getTop();
        if (null == activity) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).startLogin();
        }
    }

    public synchronized void refreshFromServer(Context context) {
        // The local state is cleared before the server logout request is sent, so a failed request
        // leaves the user logged out locally and only shows a toast.
        logout();
        AccountLogoutRequest logoutRequest = new AccountLogoutRequest();
        HttpManager.doScene(new BaseEntity<>(new RefreshErrorCallback(this,context), logoutRequest, BaseResultData.class, null));
    }

    public synchronized void saveUserInfo(UserInfo userInfo) {
        // A profile without a name or an icon URL is dropped, and the previous one stays.
        if (null == userInfo || TextUtils.isEmpty(userInfo.userName) || TextUtils.isEmpty(userInfo.userIconUrl)) {
            return;
        }
        this.userInfo = userInfo;
        preferences.edit().putString("user_info", this.userInfo.toJson()).apply();
    }

    public synchronized void addStatusListener(AccountStatusListener accountStatusListener) {
        if (null == accountStatusListener) {
            return;
        }
        if (statusListeners.contains(accountStatusListener)) {
            return;
        }
        statusListeners.add(accountStatusListener);
    }

    public synchronized void removeStatusListener(AccountStatusListener accountStatusListener) {
        if (null == accountStatusListener) {
            return;
        }
        statusListeners.remove(accountStatusListener);
    }

    public synchronized void addLoginListener(LoginListener loginListener){
        // Null and duplicate listeners are ignored, as in addStatusListener.
        if(loginListener !=null && !loginListeners.contains(loginListener)){
            loginListeners.add(loginListener);
        }
    }

    public synchronized void removeLoginListener(LoginListener loginListener){
        if(loginListener !=null ){
            loginListeners.remove(loginListener);
        }
    }

    @Override
    public void onSystemNeedLogin(String flag) {

    }
}
