/*
 * Exposes native actions to Weex scripts as the methods of a module, and most of them follow one
 * path: build an event object around the inherited jsController, give it the caller's JSON string
 * and optionally a JSCallback, then call execute(). Many guard on a null jsController and do
 * nothing, so the script gets no reply; some build the event anyway. invokeJSAPI adds a generic
 * route: it reads a method name and an optional parameter from JSON, and invokeMethod uses
 * reflection to call a public method of this class with a matching signature that carries
 * @JSMethod or @JavascriptInterface. A few methods skip events and work directly on the Weex
 * instance's context to show or hide the loading and error pages, set title visibility or read the
 * screen height.
 */
package com.jalvivel.club.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.statistics.umeng.UmengEventReporter;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.calback.AuthorizeOverlayPermissionEvent;
import com.jalvivel.club.web.calback.CaptureQREvent;
import com.jalvivel.club.web.calback.ChooseMultiPhotoEvent;
import com.jalvivel.club.web.calback.ChoosePhotoEvent;
import com.jalvivel.club.web.calback.CloseAllActivityAndOpenNewEvent;
import com.jalvivel.club.web.calback.CommonAuthorizationStatusEvent;
import com.jalvivel.club.web.calback.DataReportEvent;
import com.jalvivel.club.web.calback.DoThirdPartyPayEvent;
import com.jalvivel.club.web.calback.DoWxPayEvent;
import com.jalvivel.club.web.calback.ErrorReportEvent;
import com.jalvivel.club.web.calback.GenerateQRCodeEvent;
import com.jalvivel.club.web.calback.GetCameraImgEvent;
import com.jalvivel.club.web.calback.GetChannelInfoEvent;
import com.jalvivel.club.web.calback.GetCookieEvent;
import com.jalvivel.club.web.calback.GetDeviceInfoEvent;
import com.jalvivel.club.web.calback.GetFmSystemParamsEvent;
import com.jalvivel.club.web.calback.GetFraudmetrixTokenEvent;
import com.jalvivel.club.web.calback.GetImgInfoEvent;
import com.jalvivel.club.web.calback.GetLBSEvent;
import com.jalvivel.club.web.calback.GetPushTokenEvent;
import com.jalvivel.club.web.calback.GetSystemInfoEvent;
import com.jalvivel.club.web.calback.GetUserInfoEvent;
import com.jalvivel.club.web.calback.GoBackEvent;
import com.jalvivel.club.web.calback.HideLoadingEvent;
import com.jalvivel.club.web.calback.HideProgressEvent;
import com.jalvivel.club.web.calback.HideTitleEvent;
import com.jalvivel.club.web.calback.IsAppInstalledEvent;
import com.jalvivel.club.web.calback.LoadUrlEvent;
import com.jalvivel.club.web.calback.MonitorActivityBrightEvent;
import com.jalvivel.club.web.calback.OnCloseClickedEvent;
import com.jalvivel.club.web.calback.OnLogInEvent;
import com.jalvivel.club.web.calback.OnLogOutEvent;
import com.jalvivel.club.web.calback.OpenAppBySchemeEvent;
import com.jalvivel.club.web.calback.OpenAppMarketEvent;
import com.jalvivel.club.web.calback.OpenAppSysSettingEvent;
import com.jalvivel.club.web.calback.OpenJDMobileEvent;
import com.jalvivel.club.web.calback.OpenSettingActivityEvent;
import com.jalvivel.club.web.calback.OpenUrlEvent;
import com.jalvivel.club.web.calback.OpenWXMiniProgramEvent;
import com.jalvivel.club.web.calback.OpenWXWebEvent;
import com.jalvivel.club.web.calback.OutPutLogEvent;
import com.jalvivel.club.web.calback.PhoneStateEvent;
import com.jalvivel.club.web.calback.PlayBlurAlphaAnimationEvent;
import com.jalvivel.club.web.calback.SaveImgToGalleryEvent;
import com.jalvivel.club.web.calback.SelectAuthorityEvent;
import com.jalvivel.club.web.calback.SelectContactInfosEvent;
import com.jalvivel.club.web.calback.SetBlurStyleEvent;
import com.jalvivel.club.web.calback.SetChannelInfoEvent;
import com.jalvivel.club.web.calback.SetCookieEvent;
import com.jalvivel.club.web.calback.SetFloatingClipboardEvent;
import com.jalvivel.club.web.calback.SetFqlWeexTextEvent;
import com.jalvivel.club.web.calback.SetLeftButtonVisibleEvent;
import com.jalvivel.club.web.calback.SetReturnClickListenerEvent;
import com.jalvivel.club.web.calback.SetTabBarHiddenEvent;
import com.jalvivel.club.web.calback.SetTitleBgEvent;
import com.jalvivel.club.web.calback.SetTitleEvent;
import com.jalvivel.club.web.calback.SetTitleRightIconEvent;
import com.jalvivel.club.web.calback.ShareDetailsEvent;
import com.jalvivel.club.web.calback.ShareInfosEvent;
import com.jalvivel.club.web.calback.ShowColumnEvent;
import com.jalvivel.club.web.calback.ShowTitleEvent;
import com.jalvivel.club.web.calback.SnapShotEvent;
import com.jalvivel.club.web.calback.StartBankCardRecognizeEvent;
import com.jalvivel.club.web.calback.StartFaceRecognizeEvent;
import com.jalvivel.club.web.calback.ToastEvent;
import com.jalvivel.club.web.calback.UnifyReportAntiDataEvent;
import com.jalvivel.club.web.calback.UnifyReportEvent;
import com.jalvivel.club.web.calback.UserBehaviorReportEvent;
import com.jalvivel.club.web.calback.WxComponentLoadEvent;
import com.jalvivel.club.web.calback.custom.BezierAnimationEvent;
import com.jalvivel.club.web.calback.custom.ShakeViewEvent;
import com.jalvivel.club.web.jsbean.AppBean;
import com.jalvivel.club.web.jsbean.InvokeBean;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.event.ChooseContactsEvent;
import com.zaltavel.component.jsapi.event.StartIDCardIdentifyEvent;
import com.zaltavel.component.jsapi.weex.BaseWxEventList;
import com.zaltavel.component.tools.ScreenUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.component.WXComponent;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEventModule extends BaseWxEventList {

    private static final String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";

    @JavascriptInterface
    public void authorizeOverlayPermission() {
        new AuthorizeOverlayPermissionEvent(jsController).execute();
    }

    @JSMethod
    public void bezierAnimation(String json) {
        // Built without a null check on jsController, unlike most methods here.
        new BezierAnimationEvent(jsController).json(json).execute();
    }

    /**
     * Acts as the gate for reflective calls. method is null when both getMethod lookups failed,
     * and a public method without either annotation is refused. For example, a name of "hashCode"
     * with no parameter resolves to Object.hashCode(), which has no annotation, so nothing runs.
     */
    private static boolean isExposed(Method method) {
        return method != null
                && (method.isAnnotationPresent(JSMethod.class)
                || method.isAnnotationPresent(JavascriptInterface.class));
    }

    // Looks up a public method by name, preferring the variant that also takes a callback
    private void invokeMethod(String methodName, String extJson,
                              JSCallback callback) {
        // Empty or null extJson selects the forms that take no String: first (JSCallback), then
        // ().
        if (TextUtils.isEmpty(extJson)) {
            Method method = null;
            try {
                // getMethod searches public methods, inherited ones included. A missing overload
                // throws here; the exception is only logged and method stays null, so the lookup
                // falls through to the next signature.
                method = getClass().getMethod(methodName, JSCallback.class);
            } catch (NoSuchMethodException e) {
                LogUtils.e(e);
            }

            // For example, "getLBS" with no parameter matches getLBS(JSCallback), and the caller's
            // callback is passed on.
            if (isExposed(method)) {
                try {
                    // Exceptions thrown inside the target arrive wrapped by reflection and are
                    // logged, not rethrown. A return value, such as getDeviceInfo's String, is
                    // discarded.
                    method.invoke(this, callback);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                // Returning here stops a second call to a no-argument overload with the same name.
                return;
            }

            // Fallback for methods with no parameters. For "goBack" the first lookup logs
            // NoSuchMethodException and this one succeeds, but the callback is dropped and the
            // script never hears back.
            try {
                method = getClass().getMethod(methodName);
            } catch (NoSuchMethodException e) {
                LogUtils.e(e);
            }

            // When neither form is found or exposed, nothing runs and the callback is never
            // invoked.
            if (isExposed(method)) {
                try {
                    method.invoke(this);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        } else {
            // A non-empty parameter selects the forms that start with a String: (String,
            // JSCallback), then (String). Methods that take only a JSCallback can't be reached
            // this way: "getLBS" with a parameter matches neither form and does nothing.
            Method method = null;
            try {
                // For example, "toast" with a parameter fails here, because toast takes only a
                // String, and then matches toast(String) below.
                method = getClass().getMethod(methodName, String.class,
                        JSCallback.class);
            } catch (NoSuchMethodException e) {
                LogUtils.e(e);
            }

            if (isExposed(method)) {
                try {
                    // The parameter goes in as the JSON string that invokeJSAPI built with
                    // toString().
                    method.invoke(this, extJson, callback);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                return;
            }

            try {
                method = getClass().getMethod(methodName, String.class);
            } catch (NoSuchMethodException e) {
                LogUtils.e(e);
            }

            // The last fallback. A failure here is logged and the call ends with no reply.
            if (isExposed(method)) {
                try {
                    method.invoke(this, extJson);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * weex拍照
     *
     * @param extJson extJson
     * @param callback cb
     */
    @JSMethod
    public void captureQR(String extJson, JSCallback callback) {
        // With a null jsController the method returns silently and the callback is never invoked.
        // Scripts must not wait on a reply in that state. The same holds for every method below
        // with this guard.
        if (jsController != null) {
            new CaptureQREvent(jsController)
                    .json(extJson)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    /**
     * Overrides the base type's form, which takes only a callback, so the event gets no JSON.
     */
    @Override
    @JSMethod
    public void chooseContacts(JSCallback callback) {
        if (jsController != null) {
            new ChooseContactsEvent(jsController)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    /**
     * Uses the jsonParams string as the event's JSON, the same as extJson elsewhere.
     */
    @JSMethod
    public void chooseMultiPhoto(String jsonParams, JSCallback callback) {
        if (jsController != null) {
            new ChooseMultiPhotoEvent(jsController)
                    .json(jsonParams)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void choosePhoto(String extJson, JSCallback callback) {
        if (jsController != null) {
            new ChoosePhotoEvent(jsController)
                    .json(extJson)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void closeAllActivityAndOpenNew(String extJson) {
        // There is no callback, so the script can't learn whether the new screen opened.
        if (jsController != null) {
            new CloseAllActivityAndOpenNewEvent(jsController).json(extJson).execute();
        }
    }

    /**
     * Overrides the base type. The JSON and callback both go to the same event.
     */
    @Override
    @JSMethod
    public void commonAuthorizationStatus(String extJson, JSCallback callback){
        if (jsController != null) {
            new CommonAuthorizationStatusEvent(jsController).json(extJson)
                    .setWeexJSCallBack(callback, true).execute();
        }
    }


    @JSMethod
    public void componentLoaded(String extJson, JSCallback callback) {
        // Built without a null check on jsController, unlike most methods here.
        new WxComponentLoadEvent(jsController).json(extJson).setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void dataReport(String json) {
        // No callback and no null check on jsController.
        new DataReportEvent(jsController).json(json).execute();
    }

    /**
     * 第三方支付接口
     *
     * @param json     支付参数
     * @param callback 回调
     */
    @JSMethod
    public void doThirdPartyPay(String json, JSCallback callback) {
        // Payment parameters go through as raw JSON. How they are read and what the callback
        // receives is left to DoThirdPartyPayEvent.
        if (jsController != null) {
            new DoThirdPartyPayEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void doWxPay(String jsonParams, JSCallback callback) {
        if (jsController != null) {
            new DoWxPayEvent(jsController)
                    .json(jsonParams)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }


    @JSMethod
    public void errorReport(String json) {
        // No callback and no null check on jsController.
        new ErrorReportEvent(jsController).json(json).execute();
    }

    @JSMethod
    public void finish() {
        // Finishes only when mWXSDKInstance.getContext() is a BaseActivity. Any other value makes this a
        // no-op.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).finish();
        }
    }

    /**
     * Built without a null check on jsController.
     */
    @JSMethod
    public void generateQRCode(String json, JSCallback callback) {
        new GenerateQRCodeEvent(jsController)
                .json(json)
                .setWeexJSCallBack(callback, true)
                .execute();
    }

    /**
     * Overrides the base type's form, which takes only a callback, so the event gets no JSON.
     */
    @Override
    @JSMethod
    public void getCameraImg(JSCallback callback) {
        if (jsController != null) {
            new GetCameraImgEvent(jsController)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void getChannelInfo(final JSCallback callback) {
        // Built without a null check on jsController.
        new GetChannelInfoEvent(jsController).setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void getCookie(String jsonParams, JSCallback callback) {
        new GetCookieEvent(jsController).json(jsonParams).setWeexJSCallBack(callback, true).execute();
    }

    /**
     * Returns whatever the event's execute() returns, or an empty string when jsController is
     * null. Through invokeJSAPI this return value is discarded and only the callback carries data.
     */
    @Override
    @JSMethod
    public String getDeviceInfo(JSCallback callback) {
        return jsController != null ? new GetDeviceInfoEvent(jsController)
                .setWeexJSCallBack(callback, true).execute() : "";
    }

    /**
     * Reads its parameters from JSON and also takes a callback, unlike the other system-info
     * getters here.
     */
    @JSMethod
    public void getFmSysParams(String json, JSCallback callback) {
        if (jsController != null) {
            new GetFmSystemParamsEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    /**
     * Same return rule as getDeviceInfo: the event's execute() result, or an empty string when
     * jsController is null.
     */
    @JSMethod
    public String getFraudmetrixToken(JSCallback callBack) {
        return jsController != null ? new GetFraudmetrixTokenEvent(jsController).setWeexJSCallBack(callBack, true).execute() : "";
    }

    /**
     * 获取图片的size信息
     *
     * @param extJson extJson
     * @param callback cb
     */
    @JSMethod
    public void getImgInfo(final String extJson, final JSCallback callback) {
        // The callback is kept only when the event is built, that is, when jsController is
        // non-null.
        if (jsController != null) {
            new GetImgInfoEvent(jsController).json(extJson).setWeexJSCallBack(callback, true).execute();
        }
    }

    @JSMethod
    public void getLBS(final JSCallback callBack) {
        // Dispatches GetLBSEvent without any JSON. getLbsWithAlert dispatches the same event with
        // JSON.
        if (jsController != null) {
            new GetLBSEvent(jsController)
                    .setWeexJSCallBack(callBack, true)
                    .execute();
        }
    }

    @JSMethod
    public void getLbsWithAlert(String extJson, final JSCallback callBack) {
        if (jsController != null) {
            // Sets the callback before the JSON, the reverse of most methods. Both are builder
            // calls on the same event before execute().
            new GetLBSEvent(jsController)
                    .setWeexJSCallBack(callBack, true)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public String getPushToken(JSCallback callBack) {
        // Same return rule as getDeviceInfo: the event's execute() result, or an empty string when
        // jsController is null.
        return jsController != null ? new GetPushTokenEvent(jsController)
                .setWeexJSCallBack(callBack, true).execute() : "";
    }

    /**
     * The annotation sits above the Javadoc, but it still applies to getScreenHeight.
     */
    @JSMethod
    /**
     * 获取屏幕高度
     */
    public void getScreenHeight(final JSCallback callBack) {
        // The callback fires only when mWXSDKInstance.getContext() is non-null, and the result is keyed
        // "ScreenHeight".
        if (mWXSDKInstance.getContext() != null) {
            Map<String, Object> data = new HashMap<>();
            // The callback gets a one-entry map holding the value from ScreenUtil.getWindowHeight
            // for the current context.
            data.put("ScreenHeight", ScreenUtil.getWindowHeight(mWXSDKInstance.getContext()));
            callBack.invoke(data);
        }
    }

    @JSMethod
    public void getSystemInfo(JSCallback callback) {
        // Built without a null check on jsController.
        new GetSystemInfoEvent(jsController).setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        // Built without a null check on jsController.
        new GetUserInfoEvent(jsController).setWeexJSCallBack(callback, true).execute();
    }

    /**
     * weex 跳转应用市场
     * @param extJson extJson
     * @param callback 回调函数
     */
    @JSMethod
    public void goAppMarkets(String extJson, JSCallback callback){
        // The JS name goAppMarkets maps to OpenAppMarketEvent. Search for the event class, not the
        // method name.
        new OpenAppMarketEvent(jsController).json(extJson).setWeexJSCallBack(callback,true).execute();
    }

    @JSMethod
    public void goBack() {
        if (jsController != null) {
            // Whether this closes the screen or steps back in history is decided by GoBackEvent.
            new GoBackEvent(jsController).execute();
        }
    }

    /**
     * weex openAPP
     *
     * @param json extJson
     */
    @JSMethod
    public void goToAppByPackage(String json) {
        // An empty JSON string or a null jsController ends the call before any parsing.
        if (jsController == null || !EmptyUtils.isNotEmpty(json)) {
            return;
        }
        // The JSON must deserialize into an AppBean. The only field read here is the package name.
        AppBean appBean = GsonUtil.fromJsonClass(json, AppBean.class);
        // A missing bean or an empty package name stops the call. The script gets no reply because
        // this method has no callback.
        if (!EmptyUtils.isNotEmpty(appBean) || !EmptyUtils.isNotEmpty(appBean.getPackageName())) {
            return;
        }
        // PackageManager.getLaunchIntentForPackage returns null when the package isn't installed
        // or has no launcher activity, which the next check handles.
        Intent intent = jsController.getActivity().getPackageManager()
                .getLaunchIntentForPackage(appBean.getPackageName());
        if (intent == null) {
            return;
        }
        // Launches from the controller's activity, so the other app opens on top of the current
        // task.
        jsController.getActivity().startActivity(intent);
    }

    @JSMethod
    public void hideErrPage() {

        // Works on the Weex instance's context, not on jsController, so it doesn't depend on that
        // controller.
        Context context = mWXSDKInstance.getContext();
        LoadingHelper loadHelper = WeexUtils.getLoadHelper(context);
        // When WeexUtils finds no LoadingHelper for the context, the call does nothing.
        if (loadHelper != null) {
            loadHelper.hide();
        }
    }

    @JSMethod
    public void hideLoadingPage() {
        if (jsController != null) {
            new HideLoadingEvent(jsController).execute();
        }
    }

    @JSMethod
    public void hideProgress() {
        if (jsController != null) {
            new HideProgressEvent(jsController).execute();
        }
    }

    @JSMethod
    public void hideTitle() {
        if (jsController != null) {
            new HideTitleEvent(jsController).execute();
        }
    }

    /**
     * 通用JSAPI调用
     *
     * @param extJson
     * @param callback
     */
    @JSMethod
    public void invokeJSAPI(String extJson, JSCallback callback) {
        // Generic entry point. It lets a script call any exposed method of this module by name,
        // with invokeMethod choosing the overload.
        String methodName;
        String parameter = null;
        // The whole payload must deserialize into an InvokeBean, which holds the target method
        // name and an optional parameter object.
        InvokeBean invokeBean = GsonUtil.fromJsonClass(extJson, InvokeBean.class);
        if (EmptyUtils.isNotEmpty(invokeBean)) {
            methodName = invokeBean.getMethodName();
            // An empty bean or an empty method name stops the call, and the callback is never
            // invoked.
            if (EmptyUtils.isNotEmpty(methodName)) {
                if (EmptyUtils.isNotEmpty(invokeBean.getParameter())) {
                    // The parameter object is turned into a string with toString(). When it is
                    // absent, parameter stays null and invokeMethod uses only the overloads
                    // without a String.
                    parameter = invokeBean.getParameter().toString();
                }
                // For example, a method name of "toast" with a parameter ends in
                // toast(parameterString). "getLBS" with no parameter ends in getLBS(callback).
                invokeMethod(methodName, parameter, callback);
            }
        }
    }

    @JSMethod
    public void isAppInstalled(String type, JSCallback callback) {
        // The string named type is passed as the event's JSON.
        new IsAppInstalledEvent(jsController).
                setWeexJSCallBack(callback, true).
                json(type).execute();
    }

    @JSMethod
    public void loadUrl(String extJson) {
        if (jsController != null) {
            // There is no callback, so load results reach the script only through whatever
            // LoadUrlEvent does.
            new LoadUrlEvent(jsController)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void onCloseClicked() {
        if (jsController != null) {
            new OnCloseClickedEvent(jsController)
                    .execute();
        }
    }

    @JSMethod
    public void onLogIn(String json, JSCallback callback) {
        // Dispatches OnLogInEvent with the JSON and the callback. The matching onLogOut takes
        // neither.
        if (jsController != null) {
            new OnLogInEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void onLogOut() {
        if (jsController != null) {
            new OnLogOutEvent(jsController).execute();
        }
    }

    @JSMethod
    public void openAppSystemSettings() {
        // Built without a null check on jsController.
        new OpenAppSysSettingEvent(jsController).execute();
    }

    @JSMethod
    public void openJDMobile(String json, JSCallback callBack) {
        // Built without a null check on jsController.
        new OpenJDMobileEvent(jsController).json(json).setWeexJSCallBack(callBack, true).execute();
    }

    @JSMethod
    public void openSettingActivity() {
        if (jsController != null) {
            new OpenSettingActivityEvent(jsController)
                    .execute();
        }
    }

    /**
     * Overrides the base type and dispatches OpenAppBySchemeEvent with the JSON. Search for that
     * class to change what this call does.
     */
    @Override
    @JSMethod
    public void openSysBrowser(String json) {
        if (jsController != null) {
            new OpenAppBySchemeEvent(jsController)
                    .json(json)
                    .execute();
        }
    }

    @JSMethod
    public void openUrl(String jsonParams) {
        // Opens the target described by jsonParams. There is no callback.
        if (jsController != null) {
            new OpenUrlEvent(jsController)
                    .json(jsonParams)
                    .execute();
        }
    }

    @JSMethod
    public void openWXMiniProgram(String jsonParams, JSCallback callback) {
        if (jsController != null) {
            new OpenWXMiniProgramEvent(jsController)
                    .json(jsonParams)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void openWXWeb(String json) {
        // Built without a null check on jsController.
        new OpenWXWebEvent(jsController)
                .json(json)
                .execute();
    }

    @JSMethod
    public void outputLog(String json) {
        if (jsController != null) {
            new OutPutLogEvent(jsController)
                    .json(json)
                    .execute();
        }
    }

    @JSMethod
    public void playBlurAlphaAnimation(String json) {
        if (jsController != null) {
            new PlayBlurAlphaAnimationEvent(jsController)
                    .json(json)
                    .execute();
        }
    }

    @JSMethod
    public void saveImgToGallery(String extJson, JSCallback callback) {
        if (jsController != null) {
            // The callback goes to the event, which decides when to report success or failure of
            // the save.
            new SaveImgToGalleryEvent(jsController)
                    .json(extJson)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    /**
     * Overrides the base type and dispatches MonitorActivityBrightEvent. Built without a null
     * check on jsController.
     */
    @Override
    @JSMethod
    public void screenBrightness(String jsonParams, JSCallback callback) {
        new MonitorActivityBrightEvent(jsController).
                json(jsonParams).
                setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void selectAuthorityStatus(String type, JSCallback callback) {
        // The string named type is passed as the event's JSON. Built without a null check on
        // jsController.
        new SelectAuthorityEvent(jsController).
                json(type).
                setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void selectContactInfos(String json, JSCallback callback) {
        // Built without a null check on jsController.
        new SelectContactInfosEvent(jsController).
                json(json).
                setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void setBlurStyle(String json, JSCallback callback) {
        if (jsController != null) {
            new SetBlurStyleEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void setChannelInfo(String extJson, JSCallback callback) {
        // Built without a null check on jsController.
        new SetChannelInfoEvent(jsController).json(extJson).setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void setCookie(String jsonParams) {
        // The only event here that also gets setWeex(true). It has no callback and no null check
        // on jsController.
        new SetCookieEvent(jsController).setWeex(true).json(jsonParams).execute();
    }

    @JSMethod
    public void setFloatingClipboard(String json, JSCallback callback) {
        // Built without a null check on jsController.
        new SetFloatingClipboardEvent(jsController).
                json(json).
                setWeexJSCallBack(callback, true).execute();
    }

    /**
     * weex 修改文本
     * @param extJson extJson
     */
    @JSMethod
    public void setFqlWeexTextValue(String extJson) {
        if (jsController != null) {
            // Looks up the target Weex component by the ref found in the JSON. An empty ref leaves
            // wxComponent null, and the event still runs with that null component.
            String refId = WeexUtils.getViewRef(extJson);
            WXComponent wxComponent = null;
            if (!TextUtils.isEmpty(refId)) {
                wxComponent = findComponent(refId);
            }
            // Passes the component to the event's constructor, one of two events here built with
            // more than jsController.
            new SetFqlWeexTextEvent(jsController, wxComponent)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void setLeftButtonVisible(String json) {
        if (jsController != null) {
            new SetLeftButtonVisibleEvent(jsController)
                    .json(json)
                    .execute();
        }
    }

    @JSMethod
    public void setPhoneCallListener(String json, JSCallback callback) {
        // The JS name setPhoneCallListener maps to PhoneStateEvent. Built without a null check on
        // jsController.
        new PhoneStateEvent(jsController).
                json(json).
                setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void setReturnClickListener(String extJson, JSCallback callback) {
        if (jsController != null) {
            new SetReturnClickListenerEvent(jsController)
                    .json(extJson)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void setScreenshotListener(String json, JSCallback callback) {
        // The JS name setScreenshotListener maps to SnapShotEvent. Built without a null check on
        // jsController.
        new SnapShotEvent(jsController).
                json(json).
                setWeexJSCallBack(callback, true).execute();
    }

    @JSMethod
    public void setTabBarHidden(String extJson) {
        if (jsController != null) {
            new SetTabBarHiddenEvent(jsController)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void setTitle(String json) {
        if (jsController != null) {
            new SetTitleEvent(jsController)
                    .json(json)
                    .execute();
        }
    }

    @JSMethod
    public void setTitleBg(String extJson) {
        if (jsController != null) {
            new SetTitleBgEvent(jsController)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void setTitleRightIcon(String json, JSCallback callback) {
        if (jsController != null) {
            new SetTitleRightIconEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }
    /**
     * 设置标题显示
     * @param json json
     */
    @JSMethod
    public void setTitleVisibility(String json) {
        // Works only when the Weex context is a BaseActivity. Otherwise it shows a debug dialog
        // and leaves the title unchanged.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof BaseActivity) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "visibility" key defaults to 1, which shows the title. Any other
                // value, such as 0 or 2, hides it.
                int type = jsonObject.optInt("visibility", 1);
                if (type == 1) {
                    ((BaseActivity)context).setTitleVisibility(true);
                } else {
                    ((BaseActivity)context).setTitleVisibility(false);
                }
                // Shows a debug dialog with the chosen type after each successful change.
                DebugDialog.getInstance().show("setTitleVisibility", "已经设置头部是否显示 type为--" + type + "(1为显示其他为不显示)");
            } catch (JSONException e) {
                // On a JSON parse error it reports the exception through FQLWebViewManager with a
                // fixed code, shows the raw JSON in the debug dialog and leaves the title as it
                // was.
                FQLWebViewManager.uploadErrorMsg(90051017, e, 5);
                DebugDialog.getInstance().show("setTitleVisibility", "解析参数json异常，请检查参数json是否正确\n" + json);
            }
        } else {
            DebugDialog.getInstance().show("异常", "获取WXSdkInstance为空");
        }
    }

    @JSMethod
    public void shakeAnimation(String json) {
        if (jsController != null) {
            // Resolves the component the same way setFqlWeexTextValue does. An empty ref gives the
            // event a null component.
            String refId = WeexUtils.getViewRef(json);
            WXComponent wxComponent = null;
            if (!TextUtils.isEmpty(refId)) {
                wxComponent = findComponent(refId);
            }
            new ShakeViewEvent(jsController, wxComponent)
                    .json(json)
                    .execute();
        }
    }

    @Override
    @JSMethod
    public void shareDetails(String jsonParams, JSCallback callback) {
        if (jsController != null) {
            // Overrides the base type. The JSON and callback both go to ShareDetailsEvent.
            new ShareDetailsEvent(jsController)
                    .json(jsonParams)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }

    @JSMethod
    public void shareInfos(String json, JSCallback callback) {
        // Dispatches ShareInfosEvent with the JSON and the callback when jsController is non-null.
        if (jsController != null){
            new ShareInfosEvent(jsController)
                    .json(json)
                    .setWeexJSCallBack(callback, true)
                    .execute();
        }
    }


    @JSMethod
    public void showColumn(String json) {
        if (jsController != null) {
            // No callback, so the script can't tell whether the column was shown.
            new ShowColumnEvent(jsController).json(json).execute();
        }
    }

    @JSMethod
    public void showErrPage(String extJson) {

        Context context = mWXSDKInstance.getContext();
        String info;
        int status;
        try {
            // Parsing happens before any UI work. Invalid JSON is reported with a fixed code, and
            // the method returns without touching the error page.
            JSONObject jsonObject = new JSONObject(extJson);
            // optString gives "" for a missing "info" key and optInt gives 0 for a missing
            // "status", so an empty object still shows the page with those defaults.
            info = jsonObject.optString("info");
            status = jsonObject.optInt("status");
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90050000, e, 5);
            return;
        }

        LoadingHelper loadHelper = WeexUtils.getLoadHelper(context);
        if(loadHelper != null){
            // The call is skipped when WeexUtils finds no LoadingHelper for the context.
            loadHelper.showErrorInfo(info, status);
        }
    }

    @JSMethod
    public void showLoadingPage(String extJson) {
        Context context = mWXSDKInstance.getContext();

        int roofY;
        int topFixed;
        try {
            JSONObject jsonObject = new JSONObject(extJson);
            // The cast sits inside the try. A context that isn't a BaseActivity throws
            // ClassCastException, which is caught like a JSON error: the error is reported and no
            // loading page appears.
            roofY = ((BaseActivity)context).getNavigationBarHeight();
            // A missing "isShowNavigation" key gives 0, so the offset is then just the navigation
            // bar height.
            topFixed = jsonObject.optInt("isShowNavigation", 0);
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90050000, e, 5);
            return;
        }

        // Adds the flag's value to the bar height. For example, a bar height of 120 with
        // isShowNavigation 1 gives roofY 121, the top margin used in showLoading.
        roofY += topFixed;

        LoadingHelper loadHelper = WeexUtils.getLoadHelper(context);
        if(loadHelper != null){
            showLoading(loadHelper,roofY);
        }
    }

    /**
     * Positions the loading view below a top offset and then shows it.
     */
    private void showLoading(LoadingHelper loadHelper, int roofY) {
        if (loadHelper == null) {
            return;
        }

        // Margins change only when roofY is above 0. At 0 or below, the view keeps its current
        // layout params.
        if (roofY > 0) {
            // The three layout-param classes are siblings, so at most one branch matches. Under
            // any other parent type no margin is set, but the loading view is still shown.
            if (loadHelper.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) loadHelper.getLayoutParams()).setMargins(0, roofY, 0, 0);
            }

            if (loadHelper.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) loadHelper.getLayoutParams()).setMargins(0, roofY, 0, 0);
            }

            if (loadHelper.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) loadHelper.getLayoutParams()).setMargins(0, roofY, 0, 0);
            }
        }

        // Runs whether or not a margin was applied.
        loadHelper.showLoading();
    }

    @JSMethod
    public void showProgress() {
        // Posts a HideProgressRunnable built with this module to the main handler, so its work
        // runs later on the main thread, not on the thread that called this method.
        BaseApp.getMainHandler().post(new HideProgressRunnable(this));
    }

    @JSMethod
    public void showTitle() {
        if (jsController != null) {
            new ShowTitleEvent(jsController)
                    .execute();
        }
    }

    @JSMethod
    public void startBankCardRecognize(JSCallback callback) {
        if (jsController != null) {
            // Takes only a callback. No JSON reaches the event.
            new StartBankCardRecognizeEvent(jsController).setWeexJSCallBack(callback, true).execute();
        }
    }

    @JSMethod
    public void startFaceRecognize(String extJson, JSCallback callback) {
        if (jsController != null) {
            // Passes both the JSON and the callback to StartFaceRecognizeEvent.
            new StartFaceRecognizeEvent(jsController).json(extJson).setWeexJSCallBack(callback, true).execute();
        }
    }

    /**
     * Overrides the base type. StartIDCardIdentifyEvent comes from a different package than most
     * events here.
     */
    @Override
    @JSMethod
    public void startIDCardIdentify(String json, JSCallback callback) {
        if (jsController != null) {
            new StartIDCardIdentifyEvent(jsController).json(json).setWeexJSCallBack(callback, true).execute();
        }
    }

    @JSMethod
    public void toast(String extJson) {
        if (jsController != null) {
            // Passes the JSON to ToastEvent and does nothing when jsController is null.
            new ToastEvent(jsController)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void umengStatistics(String extJson) {
        // An empty string skips reporting. Otherwise the JSON is parsed into a StatisticEventBean
        // and sent with the Weex context through UmengEventReporter.
        if (!TextUtils.isEmpty(extJson)) {
            StatisticEventBean commonEntity = GsonUtil.fromJsonClass(extJson, StatisticEventBean.class);
            UmengEventReporter.sendEvent(mWXSDKInstance.getContext(), commonEntity);
        }
    }

    @JSMethod
    public void unifyReport(String json) {
        // No callback and no null check on jsController.
        new UnifyReportEvent(jsController).json(json).execute();
    }

    @JSMethod
    public void unifyReportAntiData(final String extJson) {

        if (jsController != null) {
            // Unlike unifyReport, this one is guarded by a null check on jsController.
            new UnifyReportAntiDataEvent(jsController)
                    .json(extJson)
                    .execute();
        }
    }

    @JSMethod
    public void userBehaviorReport(String extJson, JSCallback callback) {
        // Built without a null check on jsController. The callback goes to the event.
        new UserBehaviorReportEvent(jsController).json(extJson).setWeexJSCallBack(callback, true).execute();
    }

}
