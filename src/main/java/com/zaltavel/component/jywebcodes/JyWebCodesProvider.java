/*
 * Runs a Geetest captcha for a web-code request and reports the outcome to a
 * ComponentResultListener. preload must create GT3GeetestUtils before start, because
 * showVerifyCodePop and the SDK listener use it directly. start checks its inputs, stores the
 * request and listener, reads challenge and gt from the request JSON, configures the SDK and
 * starts its custom flow. On button click, challenge and gt are fed back as the first API
 * response; the dialog result is then merged into the request JSON and returned. Each reported
 * outcome dismisses the dialog before notifying the listener.
 */
package com.zaltavel.component.jywebcodes;

import android.app.Activity;
import android.content.Context;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;
import com.zaltavel.component.webcodes.provider.IJyProvider;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;

/**
 * Description: 极验验证码组件
 */
public class JyWebCodesProvider implements IJyProvider {

    /**
     * 极验配置参数
     */
    private GT3ConfigBean gt3ConfigBean;

    /**
     * 极验工具类
     */
    private GT3GeetestUtils gt3GeetestUtils;

    /**
     * 验证参数
     */
    private WebCodeParams webCodeItem;

    /**
     * 结果回调
     */
    private ComponentResultListener listener;

    /**
     * Set from the request JSON in showVerifyCodePop and sent back on button click. A missing key
     * gives an empty string. A request without JSON leaves the previous value, or null after
     * destroy.
     */
    private String challenge;

    private String gt;


    @Override
    public void start(Activity activity, WebCodeParams item, ComponentResultListener listener) {
        // Both null checks report failure code 90140001; only the message differs.
        if (activity == null) {
            onFailedCallback(90140001, "context为空", listener);
            return;
        }
        if (item == null) {
            onFailedCallback(90140001, "item为空", listener);
            return;
        }
        showVerifyCodePop(activity, item, listener);
    }

    @Override
    public void preload(Context context) {
        // Must run before start. destroy sets this back to null, so preload is needed again after
        // every destroy.
        gt3GeetestUtils = new GT3GeetestUtils(context);
    }

    @Override
    public void destroy() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
            gt3GeetestUtils = null;
        }
        webCodeItem = null;
        listener = null;
        challenge = null;
        gt = null;
    }

    @Override
    public void init(Context context) {
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean is_x5) {
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Starts QbSdk's environment setup with the application context. Both callbacks are empty,
        // so init reports nothing back.
        QbSdk.initX5Environment(context.getApplicationContext(), preInitCallback);
    }

    /**
     * 展示验证码弹窗
     */
    private void showVerifyCodePop(Activity activity, WebCodeParams item,
                                   ComponentResultListener listener) {
        // A destroyed or finishing Activity returns silently, and the listener is never called in
        // that case.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Stored in fields because the SDK listener reads them later, after this method has
        // returned.
        this.webCodeItem = item;
        this.listener = listener;
        if (webCodeItem.jsonObject != null) {
            challenge = webCodeItem.jsonObject.optString("challenge");
            gt = webCodeItem.jsonObject.optString("gt");
        }
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置语言
        gt3ConfigBean.setLang(null);
        // 设置超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        // 设置webview请求超时，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);
        gt3ConfigBean.setListener(getGT3Listener());
        // The config must be passed to init before startCustomFlow. In this flow, onButtonClick
        // below supplies challenge and gt and calls getGeetest.
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }


    private GT3Listener getGT3Listener() {
        return new GT3Listener() {

            @Override
            public void onDialogResult(String result) {
                // The SDK result is merged into the request's own JSON, which is created if
                // absent. The listener gets the original fields plus challenge, seccode and
                // validate. For example, a result with geetest_challenge c, geetest_seccode s and
                // geetest_validate v yields challenge c, seccode s, validate v. Missing keys
                // become empty strings.
                JSONObject jsonObject = webCodeItem.jsonObject;
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                    webCodeItem.jsonObject = jsonObject;
                }
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String seccode = jsonObject1.optString("geetest_seccode");
                    String validate = jsonObject1.optString("geetest_validate");
                    jsonObject.put("challenge", jsonObject1.optString("geetest_challenge"));
                    jsonObject.put("seccode", seccode);
                    jsonObject.put("validate", validate);
                    onSuccessCallback(jsonObject, listener);
                } catch (Throwable throwable) {
                    // Any parse or put failure becomes code 90140005.
                    onFailedCallback(90140005, "JSON 异常", listener);
                }
            }

            @Override
            public void onDialogReady(String duration) {

            }

            @Override
            public void onClosed(int status) {
                // Every close is reported as CANCEL, whatever the status value.
                onFailedCallback(JyWebCodesEC.Code.CANCEL, "用户取消", listener);
            }

            @Override
            public void onStatistics(String result) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(GT3ErrorBean status) {
                // The error bean's toString() becomes the failure message.
                onFailedCallback(JyWebCodesEC.Code.ERROR, status.toString(), listener);
            }

            @Override
            public void onButtonClick() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Builds the first API response locally from the stored challenge and gt with
                    // success 1, sets it on the current config and asks the SDK to continue.
                    // Exceptions are swallowed, so a failure here reaches no listener.
                    jsonObject.put("success", 1);
                    jsonObject.put("challenge", challenge);
                    jsonObject.put("gt", gt);
                    gt3ConfigBean.setApi1Json(jsonObject);
                    gt3GeetestUtils.getGeetest();

                } catch (Throwable ignored) { }
            }

            @Override
            public void onReceiveCaptchaCode(int code) {

            }

            public void onApi1Result(String result) {

            }

            public void onApi2Result(String result) {

            }
        };
    }


    /**
     * The listener comes in as a parameter, so start can report failures before the field is set.
     * The dialog is dismissed first whenever the SDK object exists.
     */
    private void onFailedCallback(int code, String message, ComponentResultListener listener) {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.dismissGeetestDialog();
        }
        if (listener != null) {
            listener.onFail(code, message);
        }
    }

    /**
     * Mirrors onFailedCallback: dismiss the dialog, then pass the merged JSON to the listener if
     * there is one.
     */
    private void onSuccessCallback(JSONObject json, ComponentResultListener listener) {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.dismissGeetestDialog();
        }
        if (listener != null) {
            listener.onSuccess(json);
        }
    }

}
