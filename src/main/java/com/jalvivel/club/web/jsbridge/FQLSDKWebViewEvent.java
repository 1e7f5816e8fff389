/*
 * Exposes native app features to H5 pages in an Android WebView. Each public @JavascriptInterface
 * method takes the page's JSON string, builds a new event object from mJsController, hands it the
 * JSON unchanged and runs it, so the feature logic lives in those event classes. The WebView
 * invokes these methods on its own background thread, not the main thread, and the script calls
 * each one by its Java method name. Methods returning String give that value straight back to the
 * calling script. invokeJSAPI adds a second route that finds an annotated method on this object by
 * reflection, and setSafeKeyboard is the only method that keeps state between calls.
 */
package com.jalvivel.club.web.jsbridge;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.statistics.umeng.UmengEventReporter;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.calback.AuthorizeOverlayPermissionEvent;
import com.jalvivel.club.web.calback.CaptureQREvent;
import com.jalvivel.club.web.calback.ChooseContactsEvent;
import com.jalvivel.club.web.calback.ChooseMultiPhotoEvent;
import com.jalvivel.club.web.calback.ChoosePhotoEvent;
import com.jalvivel.club.web.calback.CloseAllActivityAndOpenNewEvent;
import com.jalvivel.club.web.calback.CommonAuthorizationStatusEvent;
import com.jalvivel.club.web.calback.DataReportEvent;
import com.jalvivel.club.web.calback.DoThirdPartyPayEvent;
import com.jalvivel.club.web.calback.DoWxAuthLoginEvent;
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
import com.jalvivel.club.web.calback.SaveImgToGalleryEvent;
import com.jalvivel.club.web.calback.SelectAuthorityEvent;
import com.jalvivel.club.web.calback.SelectContactInfosEvent;
import com.jalvivel.club.web.calback.SetChannelInfoEvent;
import com.jalvivel.club.web.calback.SetCookieEvent;
import com.jalvivel.club.web.calback.SetFloatingClipboardEvent;
import com.jalvivel.club.web.calback.SetLeftButtonVisibleEvent;
import com.jalvivel.club.web.calback.SetMultiRightIconEvent;
import com.jalvivel.club.web.calback.SetReturnClickListenerEvent;
import com.jalvivel.club.web.calback.SetSafeKeyboardEvent;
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
import com.jalvivel.club.web.calback.custom.BezierAnimationEvent;
import com.jalvivel.club.web.calback.custom.ShakeViewEvent;
import com.jalvivel.club.web.jsbean.AppBean;
import com.jalvivel.club.web.jsbean.InvokeBean;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.JSMethodParams;
import com.zaltavel.component.jsapi.event.StartIDCardIdentifyEvent;
import com.zaltavel.component.jsapi.web.BaseWebEventList;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native methods exposed to H5 pages through the JS bridge.
 */

public class FQLSDKWebViewEvent extends BaseWebEventList {

    /**
     * The controller goes to BaseWebEventList. Every method below builds its event from
     * mJsController, and goToAppByPackage and umengStatistics also use it to reach the current
     * Activity.
     */
    public FQLSDKWebViewEvent(AbsJsController controller) {
        super(controller);
    }
    /**
     * Cache for setSafeKeyboard, keyed by callBackName followed directly by inputId. This class
     * only ever adds entries, so the event first created for a key is reused by every later call
     * with that key for as long as this bridge object lives.
     */
    private Map<String, AbstractSDKJsEvent> mSafeKeyboardCallbackNameList = new HashMap<>();
    /**
     * Sample invokeJSAPI request, the same text as the JSMethodParams string on invokeJSAPI. It
     * routes to screenBrightness and passes the nested parameter object as that method's argument.
     */
    public static final String INVOKE_PARAMS = "{\"methodName\":\"screenBrightness\",\"parameter\":{\"bright\":\"0.08\",\"callBackName\":\"fqlcustomCallBack\"}}";
    /**
     * Resolves a method on this class by name with reflection and calls it. It prefers the
     * one-String overload when a parameter is given; otherwise, or when that overload is missing
     * or unannotated, it uses the no-argument overload. getMethod only sees public methods,
     * inherited ones included. The result of invoke is ignored, so a String returned by
     * getDeviceInfo or similar does not reach the page through this route.
     */
    private void invokeMethod(String method, String parameter) {
        Method m = null;
        // A null or empty parameter skips the String lookup. For example, methodName hideTitle
        // with no parameter goes straight to hideTitle().
        if (!TextUtils.isEmpty(parameter)) {
            try {
                // A missing one-String overload is an expected case here. The exception is only
                // logged and m stays null, so the no-argument lookup below runs. Example:
                // showTitle with a parameter fails this lookup and then runs showTitle().
                m = getClass().getMethod(method, String.class);
            } catch (NoSuchMethodException e) {
                LogUtils.e(e);
            }
            // A public method without the annotation is treated as absent, so this route reaches
            // only methods the WebView itself already exposes to the page.
            if (m != null && !m.isAnnotationPresent(JavascriptInterface.class)) {
                m = null;
            }
            if (m != null) {
                try {
                    // An exception thrown by the target, which reflection wraps in
                    // InvocationTargetException, is logged and swallowed. The page receives no
                    // error signal.
                    m.invoke(this, parameter);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Returning here keeps the no-argument fallback from also running once the String
                // overload was found, whether or not that overload threw.
                return;
            }
        }
        // Fallback to the no-argument overload. If it is missing or unannotated too, the call ends
        // after logging and nothing runs.
        try {
            m = getClass().getMethod(method);
        } catch (NoSuchMethodException e) {
            LogUtils.e(e);
        }
        if (m != null && !m.isAnnotationPresent(JavascriptInterface.class)) {
            m = null;
        }
        if (m != null) {
            try {
                m.invoke(this);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
    /**
     * Same shape as every plain entry below: a new event is built per call and executed at once,
     * so no state carries over between page calls.
     */
    @JavascriptInterface
    public void authorizeOverlayPermission() {
        new AuthorizeOverlayPermissionEvent(mJsController).execute();
    }


    /**
     * The JSON goes to BezierAnimationEvent untouched. This method neither parses nor checks the
     * coordinates or image URL.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"startX\":100,\"startY\":100,\"endX\":500,\"endY\":500,\"width\":100." +
            "\"height\":100\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/A5/j6gHAFvXMZGACH-SAAMfN4P5sfE655.jpg\"}")
    public void bezierAnimation(String json) {
        new BezierAnimationEvent(mJsController).json(json).execute();
    }

    /**
     * No-argument form of captureQR. The one-String overload near the end takes callback options,
     * and invokeJSAPI picks between the two by whether a parameter is supplied.
     */
    @JavascriptInterface
    public void captureQR() {
        new CaptureQREvent(mJsController).execute();
    }

    /**
     * Overrides an entry declared in BaseWebEventList, so the page's call reaches this
     * ChooseContactsEvent handling.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlCustomCallBack\"}")
    public void chooseContacts(String jsonParams) {
        new ChooseContactsEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * Multi-photo selection has its own event class, separate from single-photo choosePhoto below,
     * though both take one JSON string.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"scene\":\"human_face\",\"maxPhotoNum\":10,\"callBackName\":\"fqlcustomCallBack\"}}")
    public void chooseMultiPhoto(String json) {
        new ChooseMultiPhotoEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"allowEditing\":\"0\",\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}")
    public void choosePhoto(String jsonParams) {
        new ChoosePhotoEvent(mJsController).json(jsonParams).execute();
    }
    /**
     * The target URL travels inside the JSON, and the whole string is forwarded to
     * CloseAllActivityAndOpenNewEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"http://m.mall.shop.example/app/cash/index.html\"}")
    public void closeAllActivityAndOpenNew(String params) {
        new CloseAllActivityAndOpenNewEvent(mJsController).json(params).execute();
    }

    /**
     * Override of the base entry. The JSON carries both the permission selector and the dialog
     * texts, and all of it is forwarded as one string.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{ \"authorityType\": 5, \"authorityValue\": \"12\", \"isApplyForAuthority\": 1, \"isShowGotoSetting\": 1, \"alertTitle\": \"通讯录权限未开启\", \"alertContent\": \"您可以点击【去设置】，开启通讯录权限，以便继续操作。\", \"cancelBtnTitle\": \"\", \"confirmBtnTitle\": \"\", \"callBackName\": \"fqlcustomCallBack\" }")
   public void commonAuthorizationStatus(String params) {
        new CommonAuthorizationStatusEvent(mJsController).json(params).execute();
    }

    /**
     * Reporting entries such as this one, errorReport, unifyReport and userBehaviorReport do not
     * read any field here; the event receives the raw JSON.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"event_id\":\"test\",\"label\":\"Credit\",\"is_realtime\":1}")
    public void dataReport(String params) {
        new DataReportEvent(mJsController).json(params).execute();
    }

    /**
     * No payment field is read or checked in this method; order, amount and callback data all pass
     * through as one string.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"payProvider\":\"oppo\",\"orderId\":\"999\",\"amount\":1,\"attachInfo\":\"attachInfo\",\"productName\":\"productName\",\"productDesc\":\"productDesc\",\"useLastPayChannel\":false,\"serverCallbackUrl\":\"serverCallbackUrl\",\"callBackName\":\"fqlcustomCallBack\",\"payChannel\":1}")
    public void doThirdPartyPay(String params) {
        new DoThirdPartyPayEvent(mJsController).json(params).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"state\":\"AppAuthLogin\"}")
    public void doWxAuthLogin(String jsonParams) {
        new DoWxAuthLoginEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * As with doThirdPartyPay, every signing field stays inside the JSON handed to DoWxPayEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"appid\":\"appid\",\"package\":\"package\",\"prepayid\":\"prepayid\",\"partnerid\":\"partnerid\",\"noncestr\":\"noncestr\",\"sign\":\"sign\",\"timestamp\":\"timestamp\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void doWxPay(String jsonParams) {
        new DoWxPayEvent(mJsController).json(jsonParams).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"business_id\":1001,\"error_type\":1,\"error_code\":123,\"error_desc\":\"错误内容\"}")
    public void errorReport(String params) {
        new ErrorReportEvent(mJsController).json(params).execute();
    }

    /**
     * The content, size and callback for the code image are all forwarded unchanged to
     * GenerateQRCodeEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"content\":\"https://m.app.example/v2/activity/lucky_draw\",\"type\":\"0\",\"width\":\"1080\",\"height\":\"1920\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void generateQRCode(String jsonParams) {
        new GenerateQRCodeEvent(mJsController).json(jsonParams).execute();
    }

    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}")
    public void getCameraImg(String jsonParams) {
        new GetCameraImgEvent(mJsController).json(jsonParams).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public void getChannelInfo(String jsonParams) {
        new GetChannelInfoEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * The cookie domain and name are read by GetCookieEvent, not here; setCookie below is the
     * matching writer.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"cookieDomain\":\"https://m.app.example/\",\"cookieName\": \"mc\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void getCookie(String params) {
        new GetCookieEvent(mJsController).json(params).execute();
    }

    /**
     * Synchronous variant with no input. The String from GetDeviceInfoEvent.execute() becomes the
     * return value of the page's JavaScript call.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getDeviceInfo() {
        return new GetDeviceInfoEvent(mJsController).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"data\":{\"action\":\"checkMobile\",\"mobile\":\"18812345678\"},\"controller\":\"test\",\"callBackName\":\"fqlCustomCallBack\"}")
    public void getFmSysParams(String jsonParams) {
        new GetFmSystemParamsEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * Returns the token text directly to the calling script. getFraudmetrixToken(String) near the
     * end is the overload that also accepts JSON.
     */
    @JavascriptInterface
    public String getFraudmetrixToken() {
        return new GetFraudmetrixTokenEvent(mJsController).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\", \"callBackName\":\"callback\"}")
    public void getImgInfo(String jsonStr) {
        new GetImgInfoEvent(mJsController).json(jsonStr).execute();
    }

    /**
     * getLBS and getLbsWithAlert build the same GetLBSEvent from the caller's JSON, so the same
     * input behaves the same under either name. needAlert travels in the JSON, not in the choice
     * of name.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"needAlert\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void getLBS(String json) {
        new GetLBSEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"needAlert\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void getLbsWithAlert(String json) {
        new GetLBSEvent(mJsController).json(json).execute();
    }

    /**
     * Returns a String directly to the script. The overload near the end also accepts a JSON
     * argument.
     */
    @JavascriptInterface
    public String getPushToken() {
        return new GetPushTokenEvent(mJsController).execute();
    }

    /**
     * Despite the parameter name, the whole JSON string is handed to GetSystemInfoEvent, as in the
     * other entries.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public void getSystemInfo(String callbackName) {
        new GetSystemInfoEvent(mJsController).json(callbackName).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlCustomCallBack\"}")
    public void getUserInfo(String jsonParams) {
        new GetUserInfoEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * The page calls goAppMarkets, but OpenAppMarketEvent serves it. Renaming this Java method
     * changes the name scripts must call.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"packageName\":\"com.leka.club\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void goAppMarkets(String json) {
        new OpenAppMarketEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
     @JSMethodParams(params = "")
     public void goBack() {
        new GoBackEvent(mJsController).execute();
     }

    /**
     * Handled inline rather than by an event class. It parses AppBean, asks PackageManager for the
     * launch intent of packageName and starts that activity. No callback is sent, so callBackName
     * in the JSON is not used here.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"packageName\":\"com.fenqile.fenqile\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void goToAppByPackage(String json) {
        // Empty JSON, a parse result that EmptyUtils reports as empty, or an empty packageName
        // each end the call quietly.
        if (EmptyUtils.isNotEmpty(json)) {
            AppBean bean = GsonUtil.fromJsonClass(json, AppBean.class);
            if (EmptyUtils.isNotEmpty(bean)) {
                if (EmptyUtils.isNotEmpty(bean.getPackageName())) {
                    Intent intent = mJsController.getActivity().getPackageManager()
                            .getLaunchIntentForPackage(bean.getPackageName());
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. That case is also ignored without telling the
                    // page.
                    if (intent != null){
                        mJsController.getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * hideLoading, hideProgress and hideTitle each use a separate event class and take no
     * arguments.
     */
    @JavascriptInterface
    public void hideLoading() {
            new HideLoadingEvent(mJsController).execute();
    }

    @JavascriptInterface
    public void hideProgress() {
    new HideProgressEvent(mJsController).execute();
    }

    @JavascriptInterface
    public void hideTitle() {
    new HideTitleEvent(mJsController).execute();
    }

    /**
     * Indirect dispatcher. With the sample JSON it extracts methodName screenBrightness and the
     * parameter object, then invokeMethod runs screenBrightness(String) with that parameter's
     * text.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"methodName\":\"screenBrightness\",\"parameter\":{\"bright\":\"0.08\",\"callBackName\":\"fqlcustomCallBack\"}}")
    public void invokeJSAPI(String json) {
        InvokeBean bean = GsonUtil.fromJsonClass(json, InvokeBean.class);
        // A parse result that is empty, or one with an empty methodName, ends the call with no
        // effect and no log.
        if (EmptyUtils.isNotEmpty(bean)) {
            String methodName = bean.getMethodName();
            if (EmptyUtils.isNotEmpty(methodName)) {
                String parameter = null;
                // The parameter is turned into text with toString(). When it is empty, parameter
                // stays null, and only a no-argument method of that name can run.
                if (EmptyUtils.isNotEmpty(bean.getParameter())) {
                    parameter = bean.getParameter().toString();
                }
                invokeMethod(methodName,parameter);
            }
        }
    }

    /**
     * Only reports on the package through IsAppInstalledEvent; goToAppByPackage is the entry that
     * actually launches it.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"callBackMethod\",\"packageName\":\"com.fenqile.fenqile\"}")
    public void isAppInstalled(String json) {
        new IsAppInstalledEvent(mJsController).json(json).execute();
    }


    /**
     * loadUrl and openUrl go to different event classes, so options such as isCloseCrtPage in
     * openUrl's JSON are for OpenUrlEvent only.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"http://m.shop.example/app/pocket/intro.html\"}")
    public void loadUrl(String json) {
        new LoadUrlEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "")
    public void onCloseClicked() {
    new OnCloseClickedEvent(mJsController).execute();
    }
    /**
     * Login request with a URL and callback name forwarded to OnLogInEvent; onLogOut below takes
     * no arguments.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"https://mall.m.shop.example/html/app/test.html?_FTAG=mine.bar.set,\",\"callBackName\":\"FQL_JSBridge_Cb_onLogIn_onReturn\"}")
    public void onLogIn(String json) {
        new OnLogInEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "")
    public void onLogOut() {
        new OnLogOutEvent(mJsController).execute();
    }

    @JavascriptInterface
    public void openAppSystemSettings() {
        new OpenAppSysSettingEvent(mJsController).execute();
    }

    /**
     * The URL and userInfo object are forwarded unchanged to OpenJDMobileEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\",\"url\":\"https://m.jd.com/?isopen=1&ad_od=1&allowJDApp=1\",\"userInfo\":{\"name\":\"dage\",\"age\":\"18\"}}")
    public void openJDMobile(String jsonParams) {
        new OpenJDMobileEvent(mJsController).json(jsonParams).execute();
    }


    @JavascriptInterface
    public void openSettingActivity() {
        new OpenSettingActivityEvent(mJsController).execute();
    }

    /**
     * The page calls openSysBrowser, but OpenAppBySchemeEvent handles it. This overrides the base
     * entry of that name.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"shopapp://app\"}")
    public void openSysBrowser(String json) {
        new OpenAppBySchemeEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"https://m.app.example/about/service.html\",\"isCloseCrtPage\":0,\"isLoadOnCurPage\":0}")
    public void openUrl(String json) {
            new OpenUrlEvent(mJsController).json(json).execute();
        // Logs the full JSON through xlog under tag openUrl after the event has been run.
        Log.e("openUrl","url " + json);
    }

    /**
     * The program name, path and type all stay in the JSON passed to OpenWXMiniProgramEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"userName\":\"gh_placeholder\",\"path\":\"\",\"miniprogramType\":\"2\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void openWXMiniProgram(String json) {
        new OpenWXMiniProgramEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"http://www.baidu.com\"}")
    public void openWXWeb(String jsonParmars) {
        new OpenWXWebEvent(mJsController).json(jsonParmars).execute();
    }

    /**
     * The log level, module and content fields are read by OutPutLogEvent, not by this method.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"level\":1,\"module\":\"pay_m,trade,buy\",\"content\":\"This is a line of log!\"}")
    public void outputLog(String jsonParmars) {
        new OutPutLogEvent(mJsController).json(jsonParmars).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"imgUrl\":\"http://cdn.duitang.com/uploads/item/201406/17/20140617131104_hcJft.thumb.700_0.jpeg\", \"callBackName\":\"callback\"}")
    public void saveImgToGallery(String jsonStr) {
        new SaveImgToGalleryEvent(mJsController).json(jsonStr).execute();
    }

    /**
     * Override served by MonitorActivityBrightEvent. It is also the target of the sample
     * invokeJSAPI request and INVOKE_PARAMS, so changing its signature breaks that route.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"bright\":\"0.08\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void screenBrightness(String jsonParams) {
        new MonitorActivityBrightEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * Permission lookups by name go through SelectAuthorityEvent; commonAuthorizationStatus above
     * is the separate, dialog-driven entry.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"operation\":\"1\",\"name\":\"contact\",\"isApply\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void selectAuthorityStatus(String json) {
        new SelectAuthorityEvent(mJsController).json(json).execute();
    }

    /**
     * The phone number list travels inside the JSON to SelectContactInfosEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\": \"fqlcustomCallBack\",\"phoneNums\": [\"13800000000\"]}")
    public void selectContactInfos(String jsonParams) {
        new SelectContactInfosEvent(mJsController).json(jsonParams).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"data\":{\"inviteUid\":\"123abc\",\"invitationCode\":\"H5_KFC\",\"activityCode\":\"H5_KFC_VIP\",\"exportCode\":\"export456\",\"agent\":\"lingtu789\"},\"callBackName\":\"fqlcustomCallBack\"}")
    public void setChannelInfo(String params) {
        new SetChannelInfoEvent(mJsController).json(params).execute();
    }

    /**
     * The cookie domain, name, value and expiry are forwarded together to SetCookieEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"cookieDomain\":\".app.example\",\"cookieName\": \"scheme\",\"cookieValue\": \"juzi\",\"cookieExpireTimeInterval\": \"1234567\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void setCookie(String params) {
        new SetCookieEvent(mJsController).json(params).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"configs\":[{\"title\": \"复制劵码\",\"content\": \"1233466\"},{\"title\": \"复制劵密\",\"content\": \"951354\"}],\"callBackName\":\"fqlcustomCallBack\"}")
    public void setFloatingClipboard(String param) {
        new SetFloatingClipboardEvent(mJsController).json(param).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{visible: '0'}")
    public void setLeftButtonVisible(String json) {
        new SetLeftButtonVisibleEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{visible:1,icons:[{content: 'http://cres.shop.example/res/mobile/res/img/app/i_sharef.png',callBackName: 'fqlcustomCallBack'},{content: 'http://cres.shop.example/res/mobile/res/img/app/gray_tip.png',callBackName: 'fqlcustomCallBack'}]}")
    public void setMultiRightIcon(String json) {
        new SetMultiRightIconEvent(mJsController).json(json).execute();
    }

    /**
     * The page calls setPhoneCallListener, and PhoneStateEvent handles it. listenerFlag inside the
     * JSON decides what that event does.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"listenerFlag\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void setPhoneCallListener(String params) {
        new PhoneStateEvent(mJsController).json(params).execute();
    }

    /**
     * Forwarded whole to SetReturnClickListenerEvent with its listenerFlag and callback name.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"listenerFlag\":\"1\", \"callBackName\":\"fqlcustomCallBack\"}")
    public void setReturnClickListener(String params) {
        new SetReturnClickListenerEvent(mJsController).json(params).execute();
    }

    /**
     * Unlike the other entries, it keeps keyboard events across calls, so repeat requests for the
     * same field reach one event object. The first call for a key creates and runs an event, and
     * later calls give that same object the new JSON.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"is_show\":\"1\",\"inputId\":\"setSafeKeyboard1\",\"inputType\":\"0\",\"callBackName\":\"fqlcustomCallBack\",\"doneCallBackName\":\"fqlcustomCallBack\",\"max_length\":\"\",\"default_text\":\"\",\"is_hide_title\":\"\",\"showOrHideCallBackName\":\"fqlcustomCallBack\"}")
    public void setSafeKeyboard(String json) {
        try {
            // The JSON is parsed here only to build the cache key. optString returns empty text
            // for a missing field instead of throwing, so a key is built even from sparse JSON.
            JSONObject object = new JSONObject(json);
            String callBackName = object.optString("callBackName");
            String inputId = object.optString("inputId");
            // one keyboard event is kept per callback name and input id
            String key = callBackName + inputId;
            // Example: callBackName fqlcustomCallBack with inputId setSafeKeyboard1 gives the key
            // fqlcustomCallBacksetSafeKeyboard1. The first such call takes this branch, and later
            // ones take the else branch.
            if (!mSafeKeyboardCallbackNameList.containsKey(key)) {
                AbstractSDKJsEvent setSafeKeyboard = (AbstractSDKJsEvent) new SetSafeKeyboardEvent(mJsController).json(json);
                setSafeKeyboard.execute();
                // The event is stored only after execute() returns. If execute throws, the key
                // stays absent and the next call for it builds a new event.
                mSafeKeyboardCallbackNameList.put(key, setSafeKeyboard);
            } else {
                AbstractSDKJsEvent setSafeKeyboardEvent = mSafeKeyboardCallbackNameList.get(key);
                if (setSafeKeyboardEvent == null) {
                    setSafeKeyboardEvent = (SetSafeKeyboardEvent) new SetSafeKeyboardEvent(mJsController)
                            .json(json);
                    setSafeKeyboardEvent.execute();
                } else {
                    // The cached keyboard takes this call's JSON (is_show, default_text, ...).
                    setSafeKeyboardEvent.json(json);
                    // Repeat calls go through doEvent on the cached object instead of execute,
                    // which runs only when an event is first built.
                    setSafeKeyboardEvent.doEvent();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is reported through FQLWebViewManager.uploadErrorMsg. No event is
            // created, run or cached, and the page gets no keyboard change.
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
        }

    }

    /**
     * The page calls setScreenshotListener, and SnapShotEvent handles it with the JSON as given.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"is_hide_native_popup\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void setScreenshotListener(String json) {
        new SnapShotEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"hidden\":true}")
    public void setTabBarHidden(String params) {
        new SetTabBarHiddenEvent(mJsController).json(params).execute();
    }

    /**
     * setTitle, setTitleBg and setTitleRightIcon each change one part of the title bar through
     * their own event class. setMultiRightIcon above sets several right icons at once.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"type\":1,\"title\":\"标题名称\"}")
    public void setTitle(String json) {
        new SetTitleEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"title_bg_color\":\"#E91E63\"}")
    public void setTitleBg(String json) {
        new SetTitleBgEvent(mJsController).json(json).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"visible\":1,\"type\":\"text\",\"content\":\"测试按钮\",\"needRedPoint\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void setTitleRightIcon(String json) {
        new SetTitleRightIconEvent(mJsController).json(json).execute();
    }

    /**
     * ShakeViewEvent receives null as its second constructor argument here, and the JSON is
     * forwarded as is.
     */
    @JavascriptInterface
    @JSMethodParams(params =  "{\"isShakeView\":1,\"isNeedVibrator\":1,\"vibratorTime\":500}")
    public void shakeAnimation(String json) {
        new ShakeViewEvent(mJsController, null).json(json).execute();
    }

    /**
     * Override of the base entry. The single share payload, nested data object included, goes to
     * ShareDetailsEvent as one string.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"title\":\"分享的标题\",\"titleUrl\":\"https://m.shop.example/\",\"content\":\"分享的内容\",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"platform\":\"d\",\"wxUserName\":\"gh_placeholder\",\"wxPath\":\"\",\"wxMiniProgramType\":\"2\",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\",\"pageId\":\"share\",\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\",\"imageShareType\":\"1\", \"scene\":3,\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}}")
    public void shareDetails(String params) {
        new ShareDetailsEvent(mJsController).json(params).execute();
    }

    /**
     * Several share configurations arrive together in the configs array and are forwarded as one
     * string to ShareInfosEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\",\"configs\":[{\"title\":\"分享的标题\",\"titleUrl\":\"https://m.shop.example/\",\"content\":\"分享的内容\",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"platform\":\"5\",\"wxUserName\":\"gh_placeholder\",\"wxPath\":\"\",\"wxMiniProgramType\":\"2\",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\",\"pageId\":\"share\",\"imageShareType\":\"1\",\"scene\":5,\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}},{\"title\":\"分享的标题\",\"titleUrl\":\"https://m.shop.example/\",\"content\":\"分享的内容\",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\",\"platform\":\"4\",\"wxUserName\":\"gh_placeholder\",\"wxPath\":\"\",\"wxMiniProgramType\":\"2\",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\",\"pageId\":\"share\",\"imageShareType\":\"1\",\"scene\":3,\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}}]}")
    public void shareInfos(String param) {
        new ShareInfosEvent(mJsController).json(param).execute();
    }

    /**
     * The column number stays inside the JSON passed to ShowColumnEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"columnNumber\":\"0\"}")
    public void showColumn(String json) {
        new ShowColumnEvent(mJsController).json(json).execute();
    }

    /**
     * Counterpart of hideTitle, with no arguments.
     */
    @JavascriptInterface
    public void showTitle() {
    new ShowTitleEvent(mJsController).execute();
    }

    /**
     * Bank card recognition gets its bizType, sourceId and callback settings from the JSON via
     * StartBankCardRecognizeEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\",\"callBackType\":1,\"bizType\":\"50\",\"sourceId\":\"O20170919516885000069\"}")
    public void startBankCardRecognize(String json) {
        new StartBankCardRecognizeEvent(mJsController).json(json).execute();
    }

    /**
     * Face recognition options, ext_params included, are forwarded unchanged to
     * StartFaceRecognizeEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"invoker\":303,\"scene\":\"4\",\"order_id\":\"4\",\"ext_params\":{\"type\":\"sdk_lejie\"},\"callBackName\":\"fqlcustomCallBack\"}")
    public void startFaceRecognize(String params) {
        new StartFaceRecognizeEvent(mJsController).json(params).execute();
    }

    /**
     * Override whose event class comes from com.zaltavel.component.jsapi.event rather than this
     * module's calback package.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"order_id\":\"\",\"screenVertical\":1,\"callBackName\":\"fqlcustomCallBack\",\"ext_params\":{\"diy\":\"123456789\"}}")
    public void startIDCardIdentify(String jsonStr) {
        new StartIDCardIdentifyEvent(mJsController).json(jsonStr).execute();
    }

    /**
     * Despite the parameter name, the whole JSON with message and duration is passed to
     * ToastEvent.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"message\":\"这是toast内容！\",\"duration\":2.5}")
    public void toast(String toastContent) {
        new ToastEvent(mJsController).json(toastContent).execute();
    }

    /**
     * Handled inline. A non-empty string is parsed into StatisticEventBean and sent with the
     * current Activity to UmengEventReporter. Empty input sends nothing, and no callback goes back
     * to the page.
     */
    @JavascriptInterface
    public void umengStatistics(String params) {
        if (!TextUtils.isEmpty(params)){
            StatisticEventBean bean = GsonUtil.fromJsonClass(params, StatisticEventBean.class);
            UmengEventReporter.sendEvent(mJsController.getActivity(), bean);
        }
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"page_name\":\"H5测试\",\"record_type\":\"2\",\"is_realtime\":1,\"event_type\":2,\"referer_url\":\"https:\\/\\/m.shop.example\\/referer_url\",\"event_pos_name\":\"首页banner图片\",\"event_pos\":\"homepage.banner.img\",\"page_url\":\"https:\\/\\/m.shop.example\\/\",\"isc\":\"isc.sku.sk4545454542410\",\"extend_info\":{\"keyA\":\"keyA\"}}")
    public void unifyReport(String params) {
        new UnifyReportEvent(mJsController).json(params).execute();
    }


    /**
     * Anti-data reporting is forwarded unchanged to UnifyReportAntiDataEvent, separate from
     * unifyReport above.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"scene_type\":\"1020\",\"data_type\":\"11\",\"step_type\":\"0\"}")
    public void unifyReportAntiData(String params) {
        new UnifyReportAntiDataEvent(mJsController).json(params).execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"eventId\":\"9BE2BE6C-EF10-4301-86FA-2ACD98B96287\",\"eventName\":\"测试web-安卓-原生\",\"extra\":{\"protectedExtraData\":{\"platformExtendInfo\":{\"key\":\"value\"},\"ercExtendInfo\":{},\"riskExtendInfo\":{}},\"syncAppData\":1,\"syncUMeng\":1,\"channelExtraData\":{},\"publicExtraData\":{\"extraData\":{}},\"isc\":\"isc.sku.sk4545454542410\",\"baseExtraData\":{\"isRealTime\":1,\"title\":\"测试\",\"reportType\":\"2\",\"eventType\":2,\"url\":\"https:\\/\\/m.shop.example\\/\",\"referer\":\"https:\\/\\/m.shop.example\\/referer_url\"}}}")
    public void userBehaviorReport(String params) {
        new UserBehaviorReportEvent(mJsController).json(params).execute();
    }

    /**
     * Overload of captureQR() that takes JSON. invokeJSAPI reaches this one when its request
     * carries a parameter.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlCustomCallBack\",\"isNeedCallBack\":1}")
    public void captureQR(String jsonParams) {
        new CaptureQREvent(mJsController).json(jsonParams).execute();
    }


    /**
     * JSON-taking override of getDeviceInfo. It still returns the event's String to the calling
     * script, which the invokeJSAPI route does not.
     */
    @Override
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getDeviceInfo(String jsonParams) {
        return new GetDeviceInfoEvent(mJsController).json(jsonParams).execute();
    }

    /**
     * Same as getFraudmetrixToken() but passes the JSON on first. The returned String goes
     * straight back to the page.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getFraudmetrixToken(String json) {
        return new GetFraudmetrixTokenEvent(mJsController).json(json).execute();
    }

    /**
     * JSON-taking overload of getPushToken. Its String result is returned to the script directly.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getPushToken(String json) {
        return new GetPushTokenEvent(mJsController).json(json).execute();
    }

}
