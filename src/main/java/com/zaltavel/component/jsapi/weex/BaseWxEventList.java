/*
 * Exposes native capabilities to Weex pages: each @JSMethod builds a one-shot event object around
 * the shared jsController, hands it the page's JSON argument and callback, and runs execute().
 * Methods marked uiThread pass true to setWeexJSCallBack and return nothing. The four plain
 * getters pass false and return execute()'s string, or an empty string when the controller is
 * gone. Activity lifecycle calls are forwarded to the controller. Activity results and permission
 * results go to the pending event stored in the controller's callback pool under the same request
 * code. After onActivityDestroy the controller is null, and every method guarded by a null check
 * does nothing.
 */
package com.zaltavel.component.jsapi.weex;

import android.content.Intent;
import android.util.SparseArray;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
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

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * Description: Weex 页面与原生交互的桥梁
 */

public class BaseWxEventList extends WXModule {

    /**
     * Each module instance gets its own controller, which receives this module so it can reach the
     * current Weex instance. onActivityDestroy sets the field to null, which is the case the null
     * checks below guard against.
     */
    protected AbsJsController jsController = new WxJsController(this);

    @JSMethod(uiThread = true)
    public void checkIsSupportMethod(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            // Only this event also receives a true flag and getClass(). For a subclass of this
            // module, getClass() returns the subclass rather than BaseWxEventList.
            new CheckIsSupportMethodEvent(jsController, true, getClass())
                    .json(json)
                    .setWeexJSCallBack(weexJSCallBack, true)
                    .execute();
        }

    }

    @JSMethod(uiThread = true)
    public void chooseContacts(JSCallback weexJSCallBack) {
        if (jsController != null) {
            // No JSON argument here: the event is built with the callback alone.
            new ChooseContactsEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void commonAuthorizationStatus(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            new CommonAuthorizationStatusEvent(jsController).json(json)
                    .setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void deleteAllDataFromUSS(String json, JSCallback weexJSCallBack) {
        // The USS and post methods set the callback before the JSON, while the other methods chain
        // json first.
        new UssDeleteAllDataEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod(uiThread = true)
    public void deleteDataFromUSS(String json, JSCallback weexJSCallBack) {
        new UssDeleteDataEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod(uiThread = true)
    public void getCameraImg(JSCallback weexJSCallBack) {
        if (jsController != null) {
            new GetCameraImgEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void getDataFromUSS(String json, JSCallback weexJSCallBack) {
        new UssGetDataEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod
    public String getDeviceInfo(JSCallback weexJSCallBack) {
        // Without uiThread, Weex calls this method off the UI thread and returns its string to the
        // page directly. That is why false is passed here, where the UI-thread methods pass true.
        return jsController != null ? new GetDeviceInfoEvent(jsController).setWeexJSCallBack(weexJSCallBack, false).execute() : "";
    }

    @JSMethod
    public String getNetInfo(JSCallback weexJSCallBack) {
        return jsController != null ? new GetNetInfoEvent(jsController).setWeexJSCallBack(weexJSCallBack, false).execute() : "";
    }

    @JSMethod
    public String getPhoneNum(JSCallback weexJSCallBack) {
        return jsController != null ? new GetPhoneNumEvent(jsController).setWeexJSCallBack(weexJSCallBack, false).execute() : "";
    }

    @JSMethod
    public String getStateBarHeight(JSCallback weexJSCallBack) {
        return jsController != null ? new GetStateBarHeightEvent(jsController).setWeexJSCallBack(weexJSCallBack, false).execute() : "";
    }

    @JSMethod(uiThread = true)
    public void getUserQQNum(JSCallback weexJSCallBack) {
        if (jsController != null) {
            // Like chooseContacts and getCameraImg, this takes no JSON, so only the callback is
            // attached.
            new GetUserQQNumEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @Override
    public void onActivityDestroy() {
        // The superclass hook runs first, then the controller is released.
        super.onActivityDestroy();
        if (jsController != null) {
            jsController.destroy();
        }
        // Dropping the reference after destroy() makes later page calls hit the null guards
        // instead of reaching a destroyed controller.
        jsController = null;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (jsController != null) {
            jsController.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsController != null) {
            // The pool maps request codes to events that launched an activity and are waiting for
            // its result.
            SparseArray<AbsBaseJsEvent> array = jsController.getCallbackPool();
            if (array != null) {
                // A request code with no pending event, for example one started elsewhere, is
                // ignored.
                AbsBaseJsEvent baseJsCallback = array.get(requestCode);
                if (baseJsCallback != null) {
                    baseJsCallback.onActivityResult(requestCode, resultCode, data);
                    // Removing the event after delivery means each pending event gets at most one
                    // result, and finished events do not stay in the pool.
                    array.remove(requestCode);
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (jsController != null) {
            jsController.onActivityResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (jsController != null) {
            SparseArray<AbsBaseJsEvent> array = jsController.getCallbackPool();
            if (array != null) {
                // Same lookup as onActivityResult: only the event registered under this request
                // code gets the permission result, and it is then removed.
                AbsBaseJsEvent baseJsCallback = array.get(requestCode);
                if (baseJsCallback != null) {
                    baseJsCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    array.remove(requestCode);
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void openSysBrowser(String json) {
        if (jsController != null) {
            // There is no callback parameter, so the page gets no result from this event.
            new OpenSysBrowserEvent(jsController).json(json).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void postEvent(String json, JSCallback weexJSCallBack) {
        // Posting goes through the event's own handling. Unlike registerEvent, it needs no
        // UesPageRegisterManager.
        new UesPostEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod(uiThread = true)
    public void postEventSticky(String json, JSCallback weexJSCallBack) {
        new UesPostStickyEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    /**
     * Created lazily by the first registerEvent or unregisterEvent call, then reused. Registering
     * and unregistering therefore work on the same manager for this module.
     */
    private UesPageRegisterManager uesPageRegisterManager;

    @JSMethod(uiThread = true)
    public void registerEvent(String json, JSCallback weexJSCallBack) {
        if (jsController == null) {
            return;
        }
        // The same lazy creation appears in unregisterEvent, so whichever call comes first creates
        // the manager.
        if (uesPageRegisterManager == null) {
            uesPageRegisterManager = new UesPageRegisterManager(jsController);
        }
        new UesRegisterEvent(jsController).setUesPageRegisterManager(uesPageRegisterManager).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod(uiThread = true)
    public void saveDataToUSS(String json, JSCallback weexJSCallBack) {
        new UssSaveDataEvent(jsController).setWeexJSCallBack(weexJSCallBack, true).json(json).execute();
    }

    @JSMethod(uiThread = true)
    public void screenBrightness(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            // Brightness, calendar, clipboard, share and ID-card events all follow one pattern:
            // JSON first, then the UI-thread callback.
            new ChangeBrightnessEvent(jsController).json(json).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void setCalendarEvent(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            new SetCalendarEvent(jsController).json(json).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void setClipBoard(String json,JSCallback weexJSCallBack) {
        if (jsController != null) {
            new SetClipBoardEvent(jsController).json(json).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void shareDetails(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            new ShareDetailsEvent(jsController).json(json).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void showBigPicture(String json) {
        if (jsController != null) {
            // There is no callback, so the page only triggers the picture view.
            new ShowBigPictureEvent(jsController).json(json).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void startIDCardIdentify(String json, JSCallback weexJSCallBack) {
        if (jsController != null) {
            new StartIDCardIdentifyEvent(jsController).json(json).setWeexJSCallBack(weexJSCallBack, true).execute();
        }
    }

    @JSMethod(uiThread = true)
    public void unregisterEvent(String json) {
        if (jsController == null) {
            return;
        }
        if (uesPageRegisterManager == null) {
            uesPageRegisterManager = new UesPageRegisterManager(jsController);
        }
        // Unregistering takes no callback and uses the shared manager, so it affects registrations
        // made through registerEvent on this module.
        new UesUnregisterEvent(jsController).setUesPageRegisterManager(uesPageRegisterManager).json(json).execute();
    }
}
