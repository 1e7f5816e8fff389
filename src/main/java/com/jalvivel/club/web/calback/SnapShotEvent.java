/*
 * Captures the host window's decor view as a bitmap and returns it to JS as base64 data. Before
 * capturing, it can stop the native screenshot listener. doEvent parses a SnapShotBean from
 * mJsonString, optionally stops the listener, calls captureScreen, and sends a success JSON to the
 * bean's callback name. Any exception is only logged, so JS gets no reply when something fails.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.web.jsbean.SnapShotBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * 截取当前屏幕并以base64回传给js
 */
public class SnapShotEvent extends AbstractSDKJsEvent {

    public SnapShotEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1012);
    }

    /**
     * Enables and builds the decor view's drawing cache and returns the cached bitmap. The cache
     * is left enabled after the call, and the bitmap may be null, which is why doEvent checks it.
     */
    private Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        return bmp;
    }

    @Override
    protected void doEvent() {
        try {
            SnapShotBean snapShotBean = GsonUtil.fromJsonClass(mJsonString, SnapShotBean.class);
            String callbackName = snapShotBean.getCallBackName();

            //停止截屏监听
            // Any BaseActivity host (web or Weex) has the native screenshot listener.
            if ("1".equals(snapShotBean.getIsHideNativePopup())
                    && mJsController.getActivity() instanceof BaseActivity) {
                ((BaseActivity) mJsController.getActivity()).stopScreenShotListener();
            }

            Bitmap bitmap = captureScreen(mJsController.getActivity());
            JSONObject jsonObject = new JSONObject();
            // success/"0" is reported even when no bitmap was produced; in that case base64Data is
            // simply absent.
            jsonObject.put("retmsg", "success");
            jsonObject.put("retcode", "0");
            if (EmptyUtils.isNotEmpty(bitmap)) {
                jsonObject.put("base64Data", ImageUtils.bitmapToBase64(bitmap));
            }
            callJs(callbackName, jsonObject.toString());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Sample request: the hide flag and the JS callback name that receives the snapshot.
     */
    public static final String PARAMS = "{\"is_hide_native_popup\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}";
}
