/*
 * Exposes the methods an H5 page can call through the WebView's JavaScript bridge. Every
 * @JavascriptInterface method builds a new event bound to the shared AbsJsController, hands it the
 * page's raw JSON string through json(), and runs execute(). Methods declared to return String
 * pass the event's result straight back to JavaScript; void methods leave any reply to the event,
 * usually through the callBackName in the JSON. Between calls the only state kept is the
 * controller and a UesPageRegisterManager that is created lazily and shared by register and
 * unregister.
 */
package com.zaltavel.component.jsapi.web;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.JSMethodParams;
import com.zaltavel.component.jsapi.event.ChangeBrightnessEvent;
import com.zaltavel.component.jsapi.event.CheckIsSupportMethodEvent;
import com.zaltavel.component.jsapi.event.ChooseContactsEvent;
import com.zaltavel.component.jsapi.event.CommonAuthorizationStatusEvent;
import com.zaltavel.component.jsapi.event.GetCameraImgEvent;
import com.zaltavel.component.jsapi.event.GetDeviceInfoEvent;
import com.zaltavel.component.jsapi.event.GetNetInfoEvent;
import com.zaltavel.component.jsapi.event.GetPhoneNumEvent;
import com.zaltavel.component.jsapi.event.GetStateBarHeightEvent;
import com.zaltavel.component.jsapi.event.GetUserQQNumEvent;
import com.zaltavel.component.jsapi.event.OpenSysBrowserEvent;
import com.zaltavel.component.jsapi.event.SetCalendarEvent;
import com.zaltavel.component.jsapi.event.SetClipBoardEvent;
import com.zaltavel.component.jsapi.event.ShareDetailsEvent;
import com.zaltavel.component.jsapi.event.ShowBigPictureEvent;
import com.zaltavel.component.jsapi.event.ShowMethodListEvent;
import com.zaltavel.component.jsapi.event.StartIDCardIdentifyEvent;
import com.zaltavel.component.jsapi.event.ues.UesPostEvent;
import com.zaltavel.component.jsapi.event.ues.UesPostStickyEvent;
import com.zaltavel.component.jsapi.event.ues.UesRegisterEvent;
import com.zaltavel.component.jsapi.event.ues.UesUnregisterEvent;
import com.zaltavel.component.jsapi.event.uss.UssDeleteAllDataEvent;
import com.zaltavel.component.jsapi.event.uss.UssDeleteDataEvent;
import com.zaltavel.component.jsapi.event.uss.UssGetDataEvent;
import com.zaltavel.component.jsapi.event.uss.UssSaveDataEvent;
import com.zaltavel.component.jsapi.manager.UesPageRegisterManager;

/**
 * 跟H5针对的方法列表，主要是通过AbsJsController进行处理
 */

public class BaseWebEventList {
    /**
     * Set once in the constructor and passed to every event, so all calls from one page share one
     * controller.
     */
    protected AbsJsController mJsController;

    /**
     * Created on the first registerEvent or unregisterEvent and then reused, so an unregister
     * works on the same manager that recorded the registration.
     */
    private UesPageRegisterManager uesPageRegisterManager;

    /**
     * The controller must not be null, because every bridge method passes it straight into an
     * event.
     */
    public BaseWebEventList(@NonNull AbsJsController jsController) {
        this.mJsController = jsController;
        // Passes the runtime class rather than BaseWebEventList.class, so a subclass instance
        // registers its own class and its added methods.
        ShowMethodListEvent.setWebEventClass(getClass());
    }


    /**
     * The no-argument overload skips json(), so the event runs without page parameters and its
     * result string is the return value.
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getDeviceInfo() {
        return new GetDeviceInfoEvent(mJsController).execute();
    }

    @JavascriptInterface
    public String getNetInfo() {
        return new GetNetInfoEvent(mJsController).execute();
    }

    @JavascriptInterface
    public String getPhoneNum() {
        return new GetPhoneNumEvent(mJsController).execute();
    }

    @JavascriptInterface
    public String getStateBarHeight() {
        return new GetStateBarHeightEvent(mJsController).execute();
    }

    @JavascriptInterface
    public void showMethodList(){
        // Nothing is returned to the page; whatever the event produces happens on the native side.
        new ShowMethodListEvent(mJsController).execute();
    }



    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\",\"methodName\":\"getNetInfo\"}")
    public void checkIsSupportMethod(String params) {
        // Besides the JSON, the event gets this instance's runtime class, so the support check is
        // made against whichever subclass is in use.
        new CheckIsSupportMethodEvent(mJsController, false, getClass())
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getDeviceInfo(String params) {
        // JavaScript reaches this overload rather than the no-argument one by passing a single
        // string argument.
        return new GetDeviceInfoEvent(mJsController)
                .json(params)
                .execute();
    }


    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getNetInfo(String params) {
        return new GetNetInfoEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getPhoneNum(String params) {
        // Same pattern as the other getters: parameters go in through json(), and the event's
        // string comes back directly as the bridge return value.
        return new GetPhoneNumEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public String getStateBarHeight(String params) {
        return new GetStateBarHeightEvent(mJsController)
                .json(params)
                .execute();
    }

    //设置剪贴板
    @JavascriptInterface
    @JSMethodParams(params = "{\"text\":\"copy success!\",\"callBackName\":\"fqlcustomCallBack\"}")
    public void setClipBoard(String params) {
        // Void methods like this one give the page no return value, so any result must come back
        // through the callback named in params.
        new SetClipBoardEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"url\":\"http://m.mall.shop.example/app/cash/index.html\"}")
    public void openSysBrowser(String params) {
        new OpenSysBrowserEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"eventName\":\"test_event\",\"eventInfo\":\"123\"}")
    public void postEvent(String params) {
        new UesPostEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"eventName\":\"test_event\",\"eventInfo\":\"123\"}")
    public void postEventSticky(String params) {
        new UesPostStickyEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"eventName\":\"test_event\",\"callBackName\":\"callBack\"}")
    public void registerEvent(String params) {
        // The lazy creation is repeated in both register and unregister, so whichever the page
        // calls first creates the shared manager.
        if (uesPageRegisterManager == null) {
            uesPageRegisterManager = new UesPageRegisterManager(mJsController);
        }
        // The shared manager is attached before json() and execute(), so the event can record this
        // page's registration in it.
        new UesRegisterEvent(mJsController)
                .setUesPageRegisterManager(uesPageRegisterManager)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"eventName\":\"test_event\"}")
    public void unregisterEvent(String params) {
        if (uesPageRegisterManager == null) {
            uesPageRegisterManager = new UesPageRegisterManager(mJsController);
        }
        // Uses the same manager instance as registerEvent, so an unregister can find what an
        // earlier register call added.
        new UesUnregisterEvent(mJsController)
                .setUesPageRegisterManager(uesPageRegisterManager)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"businessId\":\"PFB\",\"dataKey\":\"loginAcct\",\"expiryDate\":\"0\",\"enableClear\":\"0\",\"data\":\"13000000000\",\"callBackName\":\"callBack\"}")
    public void saveDataToUSS(String params) {
        // The USS save, get, delete and delete-all calls each build their own event from the same
        // controller; no USS state is kept in this class.
        new UssSaveDataEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"businessId\":\"PFB\",\"dataKey\":\"loginAcct\",\"callBackName\":\"callBack\"}")
    public void getDataFromUSS(String params) {
        new UssGetDataEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"businessId\":\"PFB\",\"callBackName\":\"callBack\"}")
    public void deleteAllDataFromUSS(String params) {
        new UssDeleteAllDataEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"businessId\":\"PFB\",\"dataKey\":\"loginAcct\",\"callBackName\":\"callBack\"}")
    public void deleteDataFromUSS(String params) {
        new UssDeleteDataEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public void getUserQQNum(String params) {
        // Like the other void methods, the JSON string goes to the event unparsed; validation and
        // the callback happen in the event.
        new GetUserQQNumEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\"}")
    public void chooseContacts(String params) {
        // A fresh event is built per call, so repeated picks from the page share no state here.
        new ChooseContactsEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{ \"authorityType\": 5, \"authorityValue\": \"12\", \"isApplyForAuthority\": 1, \"isShowGotoSetting\": 1, \"alertTitle\": \"通讯录权限未开启\", \"alertContent\": \"您可以点击【去设置】，开启通讯录权限，以便继续操作。\", \"cancelBtnTitle\": \"\", \"confirmBtnTitle\": \"\", \"callBackName\": \"fqlcustomCallBack\" }")
    public void commonAuthorizationStatus(String params) {
        // The whole JSON string goes to the event, which reads the authority fields and dialog
        // texts itself.
        new CommonAuthorizationStatusEvent(mJsController)
                .json(params)
                .execute();
    }

    /**
     * 调用摄像头拍摄照片，拍摄的照片将返回给指定的回调函数。
     */
    @JavascriptInterface
    @JSMethodParams(params = "{\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}")
    public void getCameraImg(String params) {
        // Each call starts an independent capture through a new event; the image goes back through
        // the callback named in params.
        new GetCameraImgEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"order_id\":\"\",\"callBackName\":\"callBackMethod\"}")
    public void startIDCardIdentify(String params) {
        // Passes params through unchanged, so the order and callback fields are only read inside
        // the event.
        new StartIDCardIdentifyEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"bright\":\"0.5\"}")
    public void screenBrightness(String params) {
        // The brightness value stays a string inside the JSON; any conversion happens in
        // ChangeBrightnessEvent.
        new ChangeBrightnessEvent(mJsController)
                .json(params)
                .execute();
    }


    @JavascriptInterface
    @JSMethodParams(params = "{\"title\":\"分享的标题\",\"titleUrl\":\"https://m.shop.example/\",\"content\":\"分享的内容\",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/fqlwx.jpg\",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/fqlwx.jpg\",\"platform\":\"12345678cd\",\"pageId\":\"share\",\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\",\"imageShareType\":\"0\",\"shareType\":\"0\",\"wxUserName\":\"gh_placeholder\",\"wxPath\":\"pages/index/index.html?id=1\",\"wxImgUrl\":\"https://img13.360buyimg.com/cms/jfs/t8683/238/1223045466/60279/684d8fec/59b67693N8a58bf6a.jpg\",\"wxMiniProgramType\":\"1\"}")
    public void shareDetails(String params){
        // Share fields such as title, URLs and platform are forwarded as one JSON string; no field
        // is read here.
        new ShareDetailsEvent(mJsController)
                .json(params)
                .execute();
    }

    @JavascriptInterface
    @JSMethodParams(params = "{\"businessId\":\"业务id\",\"calendarId\":\"日历事件id\",\"deleteOperation\":\"0\",\"title\":\"事件标题\",\"des\":\"事件描述\",\"redirectUrl\":\"https://www.shop.example/\",\"startDate\":\"2018-12-12 10:30:00\",\"endDate\":\"2018-12-12 20:30:00\",\"alarm\":3,\"recurrenceRate\":2,\"recurrenceInterval\":1,\"isSilence\":0,\"callBackName\":\"callBackMethod\"}")
    public void setCalendarEvent(String params) {
        // The calendar fields, including dates, alarm and recurrence, reach the event unparsed;
        // any date-string parsing happens in SetCalendarEvent.
        new SetCalendarEvent(mJsController)
                .json(params)
                .execute();
    }

    //展示图片
    @JavascriptInterface
    @JSMethodParams(params = "{\"type\":2,\"finalPosition\":0,\"productArray\":[{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/23/6A/R7QHAFuZhBOAfxAIAAI61P_BbpM748.png\",\"text\":\"蓝色\"},{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/23/6A/R7QHAFuZhBaANmSNAAIBRv6FdLw340.png\",\"text\":\"白色\"},{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/35/57/RbQHAFuZhBmAEq3DAAHUV66EiZw490.png\",\"text\":\"黑色\"},{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/82/F0/R7QHAFvr1O6AXpYEAACuoR43DF8580.jpg\",\"text\":\"黄色\"},{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/35/57/RbQHAFuZhCCAXCfXAAI-g_cH-wA410.png\",\"text\":\"珊瑚色\"},{\"imgUrl\":\"https://cimg1.shop.example/product3/M00/23/6B/R7QHAFuZhCOAfw7mAAJSXgjVmDk135.png\",\"text\":\"红色特别版\"}]}")
    public void showBigPicture(String params) {
        // The image list and start position arrive inside the JSON and are read only by
        // ShowBigPictureEvent.
        new ShowBigPictureEvent(mJsController)
                .json(params)
                .execute();
    }


}
