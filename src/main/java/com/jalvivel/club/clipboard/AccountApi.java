/*
 * Apart from checkLoginState, which hands off to parsePassphrase, each method here that sends
 * anything builds one request body, wraps the caller's callback in a response handler, and passes
 * both to HttpManager.doScene with the result class to parse into. When the given context is an
 * AbsActivity, its lifecycle observable goes along with the request. Otherwise null is passed.
 * checkLoginState and loadSidebar read the clipboard first and send nothing when it holds no text.
 * No state is kept in this class between calls; account data comes from AccountManager when a
 * request is built.
 */
package com.jalvivel.club.clipboard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.ClipboardUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.StringCodecUtils;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.core.update.UpdateRequest;
import com.jalvivel.club.core.update.UpdateResultData;
import com.jalvivel.club.model.bean.WordCmdBean;
import com.jalvivel.club.model.requestbody.bean.DeviceCodeInfo;
import com.jalvivel.club.domain.DomainConfigRequest;
import com.jalvivel.club.login.sms.request.VerifyMobileRequest;
import com.jalvivel.club.login.sms.request.result.SuccessResult;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

import rx.Observable;

/**
 * 账户相关接口
 */

public class AccountApi {

    /**
     * 检查是否需要更新回调
     */
    public interface UpdateCallback {
        void onUpdate(UpdateBean updateBean);

        void onFail();
    }

    /**
     * 检查更新
     *
     * @param context  上下文
     * @param callback 更新回调
     */
    public static void checkUpdate(Context context, UpdateCallback callback) {
        UpdateRequest request = new UpdateRequest();
        UpdateCheckCallback call = new UpdateCheckCallback(callback);
        // Stays null unless the context is an AbsActivity, so an Application or Service context
        // sends the request with no activity lifecycle; the same pattern repeats in every method
        // below.
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        // The response is parsed into UpdateResultData and handed to UpdateCheckCallback, which
        // holds the caller's callback.
        HttpManager.doScene(new BaseEntity<>(call, request,
                UpdateResultData.class, lifecycle
        ));
    }

    /**
     * 积分总数回调
     */
    public interface PointsCountCallback {
        void onCount(int count);
    }

    /**
     * 检查协议状态, 结果通过积分总数回调返回
     *
     * @param context  上下文
     * @param callback 积分总数回调
     */
    public static void loadPointsCount(Context context, PointsCountCallback callback) {
        // The request actually sent is a ProtocolCheckRequest; its ProtocolCheckResult goes to
        // SignStatusCallback, which wraps the points-count callback.
        ProtocolCheckRequest pointsQueryRequest = new ProtocolCheckRequest();
        SignStatusCallback signStatusCallback = new SignStatusCallback(callback);
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(
                signStatusCallback, pointsQueryRequest,
                ProtocolCheckRequest.ProtocolCheckResult.class, lifecycle
        ));
    }

    /**
     * 确认协议
     *
     * @param context 上下文
     */
    public static void signProtocol(Context context) {
        // ProtocolAddRequest copies uid and mobile from AccountManager in its constructor, so the
        // account and its user info must already be loaded when this is called.
        ProtocolAddRequest signProtocolRequest = new ProtocolAddRequest();
        // The caller gets no callback here; the response is handed to NoOpCallback.
        NoOpCallback noOpCallback = new NoOpCallback();
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(
                noOpCallback, signProtocolRequest,
                ProtocolAddRequest.SignStatusResult.class, lifecycle
        ));
    }

    /**
     * 绑定手机号的结果回调
     */
    public interface BindCallback {
        void onResult(boolean success);
    }

    /**
     * 绑定手机号
     *
     * @param context      上下文
     * @param additionBind 附加信息
     * @param mobile       手机号
     * @param verifyParam  校验参数
     * @param callback     绑定回调
     */
    public static void bindMobile(Context context, String additionBind, String mobile, JsonObject verifyParam, BindCallback callback) {
        // The caller's values are copied onto the request as given, with no checks for null or
        // empty values.
        VerifyMobileRequest request = new VerifyMobileRequest();
        request.mobile = mobile;
        request.verifyParam = verifyParam;
        request.additionBind = additionBind;
        ResultCallback call = new ResultCallback(callback);
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(call, request,
                SuccessResult.class, lifecycle
        ));
    }

    /**
     * 请求域名配置
     *
     * @param activity        关联的 Activity, 可为空
     * @param successCallback 成功回调
     */
    public static void loginWithWechat(AbsActivity activity, SuccessCallback successCallback) {
        // The only request sent here is a DomainConfigRequest, and the success callback is wrapped
        // in CheckCallback.
        DomainConfigRequest domainConfigRequest = new DomainConfigRequest();
        CheckCallback call = new CheckCallback(successCallback);
        Observable<ActivityEvent> lifecycle = null;
        // The activity may be null, in which case no lifecycle is attached.
        if (activity != null) {
            lifecycle = activity.lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(call, domainConfigRequest, DomainConfigRequest.DomainConfigResult.class, lifecycle));
    }

    /**
     * 请求成功回调
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * 上传设备信息
     *
     * @param activity 关联的 Activity
     */
    public synchronized static void uploadDeviceColor(AbsActivity activity, String deviceColor) {
        // The method is synchronized on AccountApi.class, so concurrent callers build and dispatch
        // their payloads one at a time.
        DeviceColorRequest deviceColorRequest = new DeviceColorRequest();
        // 设备信息上传
        DeviceCodeInfo deviceCodeInfo = new DeviceCodeInfo();
        deviceCodeInfo.setClientMacCode(deviceColor);
        deviceCodeInfo.setClientType("");
        // The uid is added only when the current uid is non-empty, so an upload made while logged
        // out leaves it off.
        if (EmptyUtils.isNotEmpty(AccountManager.getInstance().currentUid())) {
            deviceCodeInfo.setUid(AccountManager.getInstance().currentUid());
        }
        // RequestBody
        String objectColor = GsonUtil.toJson(deviceCodeInfo);
        // The Gson JSON of the device info is passed through StringCodecUtils.xorEncryptAndBase64,
        // and only that encoded form is put in objectColor.
        objectColor = StringCodecUtils.xorEncryptAndBase64(objectColor, "");
        deviceColorRequest.objectColor = objectColor;
        // The response handler gets the raw deviceColor, not the encoded payload.
        DeviceCodeCallback call =
                new DeviceCodeCallback(deviceColor);
        Observable<ActivityEvent> lifecycle = null;
        if (activity != null) {
            lifecycle = activity.lifecycle();
        }
        HttpManager.doScene(
                new BaseEntity<>(
                        call, deviceColorRequest,
                        DeviceColorRequest.DeviceColorResult.class, lifecycle)
        );

    }

    /**
     * 口令解析回调
     */
    public interface PassphraseCallback {
        void onParsed(WordCmdBean wordCmdBean);
    }

    /**
     * 解析剪切板中的口令
     *
     * @param context  上下文
     * @param code     剪切板中的口令
     * @param callback 解析结果回调
     */
    public static void parsePassphrase(Context context, String code, PassphraseCallback callback) {
        PassphraseRequest passphraseRequest = new PassphraseRequest();
        passphraseRequest.passphraseCode = code;
        WordCmdCallback call = new WordCmdCallback(callback);
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(call, passphraseRequest,
                PassphraseRequest.PassphraseResult.class, lifecycle
        ));
    }

    /**
     * 口令查询的登录状态回调
     */
    public interface LoginStateCallback {
        /**
         * checkLoginState itself calls this with false when the clipboard has no text or no code
         * is found.
         */
        void onResult(boolean success);
    }

    /**
     * 从剪切板中查询是否包含口令
     *
     * @param context      上下文
     * @param stateCallback 口令查询的登录状态回调
     */
    public static void checkLoginState(Context context, LoginStateCallback stateCallback) {
        String clipboardText = ClipboardUtils.getClipboardText(context);
        // TextUtils.isEmpty treats null as empty, so a missing clip and an empty clip both report
        // false at once without any request.
        if (TextUtils.isEmpty(clipboardText)) {
            if (stateCallback != null) {
                stateCallback.onResult(false);
            }
            return;
        }
        // 口令识别
        String wordCmd = AppUtils.extractBetweenDollars(clipboardText);
        // The code is whatever AppUtils.extractBetweenDollars returns; the request is sent only
        // when that result is non-empty.
        if (EmptyUtils.isNotEmpty(wordCmd)) {
            // The clipboard is cleared before the parse request is sent, so the same code is not
            // picked up by a later check even if parsing fails.
            ClipboardUtils.clearClipboard(context);
            // Context and stateCallback are handed to WordCmdHandler, which acts as the passphrase
            // callback.
            parsePassphrase(context, wordCmd, new WordCmdHandler(context, stateCallback));
            return;
        }
        // 口令识别不成功
        if (stateCallback != null) {
            stateCallback.onResult(false);
        }
    }

    /**
     * 商品识别回调
     */
    public interface ProductDistinguishCallback {
        void onDistinguished(ProductDistinguishRequest.ProductDistinguishResult result);

        void onFail();
    }

    /**
     * 读取剪切板内容后查询返利商品规则
     *
     * @param context  上下文
     * @param callback 商品识别回调
     */
    public static void loadSidebar(Context context, ProductDistinguishCallback callback) {
        String clipboardText = ClipboardUtils.getClipboardText(context);
        // On an empty clipboard this returns without calling either onDistinguished or onFail.
        if (TextUtils.isEmpty(clipboardText)) {
            return;
        }
        RebateRulesRequest sidebarRequest = new RebateRulesRequest();
        // The clipboard text read above is carried into RegularMatchCallback together with context
        // and callback, because the request itself sends only the config key.
        RegularMatchCallback regularMatchCallback = new RegularMatchCallback(clipboardText, context, callback);
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(
                regularMatchCallback, sidebarRequest,
                RebateRulesRequest.RebateRulesResult.class, lifecycle
        ));
    }

    /**
     * 远程识别剪切板中的商品
     *
     * @param context  上下文
     * @param code     剪切板中的商品内容串
     * @param callback 商品识别回调
     */
    public static void distinguishProduct(Context context, String code, ProductDistinguishCallback callback) {
        ProductDistinguishRequest productDistinguishRequest = new ProductDistinguishRequest();
        // The code is sent unchanged as content.
        productDistinguishRequest.content = code;
        ProtocolCallback call = new ProtocolCallback(callback);
        Observable<ActivityEvent> lifecycle = null;
        if (context instanceof AbsActivity) {
            lifecycle = ((AbsActivity) context).lifecycle();
        }
        HttpManager.doScene(new BaseEntity<>(call, productDistinguishRequest,
                ProductDistinguishRequest.ProductDistinguishResult.class, lifecycle
        ));
    }
}
