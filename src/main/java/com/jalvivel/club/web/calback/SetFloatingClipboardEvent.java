/*
 * Shows a floating copy panel through PageTracker, so that copyable entries stay on screen as the
 * user moves between pages. The constructor hooks a resume callback into the controller that hides
 * the panel whenever the host returns to a page whose URL passes the check. doEvent parses the
 * configs on the main thread, checks float-window permission, then either shows the panel or not,
 * and answers the page with a RetDataBean whose retCode is "0" on success or "1" on failure.
 */
package com.jalvivel.club.web.calback;

import android.os.Build;

import androidx.annotation.NonNull;

import com.jalvivel.club.floatwindow.PageTracker;
import com.jalvivel.club.floatwindow.permission.FloatPermissionManager;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.RetBean;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.web.jsbean.SetFloatBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;

/**
 * 该接口实现APP提供悬浮复制功能，用于保证用户在切换不同业务页时可以有效使用复制功能
 */
public class SetFloatingClipboardEvent extends AbstractSDKJsEvent {

    /**
     * Sample request: each config pairs a button title with the text that button copies.
     */
    public static final String PARAMS = "{\"configs\":[{\"title\": \"复制劵码\",\"content\": \"1233466\"},{\"title\": \"复制劵密\",\"content\": \"951354\"}],\"callBackName\":\"fqlcustomCallBack\"}";
    /**
     * Overwritten by the posted runnable on every call, so it only holds the most recent request.
     */
    private SetFloatBean setGloatBean;

    public SetFloatingClipboardEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1028);
        jsController.putEventLifeCycleCallBack(new OnActivityLifeCycle() {
            @Override
            public void onActivityResume() {
                //每次回到前台，都要重置此时的信息
                // Any BaseActivity host (web or Weex) records its current URL.
                if (!(mJsController.getActivity() instanceof BaseActivity)) {
                    return;
                }
                String url = ((BaseActivity) mJsController.getActivity()).getCurrentUrl();
                // A null or empty URL, or one without the marker, leaves the panel as it is.
                if (EmptyUtils.isNotEmpty(url) && url.contains("shop.example")) {
                    PageTracker.getInstance().dismiss();
                }
            }
        });
    }

    @Override
    protected void doEvent() {
        // All work, parsing included, runs on the main thread because it shows a window; a failure
        // is only logged, and an empty bean is skipped, so in both cases the page gets no
        // callback.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    setGloatBean = GsonUtil.fromJsonClass(mJsonString, SetFloatBean.class);
                    if (EmptyUtils.isNotEmpty(setGloatBean)) {
                        String callbackFlag = setGloatBean.getCallBackName();
                        // Missing permission counts as failure only on Android 7.0 (N) and up;
                        // below that the panel is shown even when hasPermission is false.
                        if (!FloatPermissionManager.getInstance().hasPermission(mJsController.getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            RetBean dataBean = new RetDataBean<>();
                            dataBean.setRetCode("1");
                            dataBean.setRetMsg("fail");
                            callJs(callbackFlag, GsonUtil.toJson(dataBean));
                        } else {
                            PageTracker.getInstance().show(mJsController.getActivity(), setGloatBean.getConfigs());
                            RetBean dataBean = new RetDataBean<>();
                            dataBean.setRetCode("0");
                            dataBean.setRetMsg("success");
                            callJs(callbackFlag, GsonUtil.toJson(dataBean));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }

            }
        });
    }
}
