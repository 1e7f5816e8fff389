/*
 * Slides the home screen's bottom navigation in or out when web script asks. It finds the
 * HomeActivity instance in the activity stack, and does nothing if there is none or it has been
 * destroyed.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐藏底部tabBar
 */
public final class SetTabBarHiddenEvent extends AbstractSDKJsEvent {
    public SetTabBarHiddenEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1008);
    }

    public static final String PARAMS = "{\"hidden\":true}";

    @Override
    public void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            // A missing or non-boolean key yields false, which shows the bar.
            boolean ifHidden = jsonObject.optBoolean("hidden");
            HomeActivity homeActivity = ActivityStack.find(HomeActivity.class);
            if (homeActivity != null && !homeActivity.isActivityDestroy()) {
                homeActivity.animateBottomNav(ifHidden);
            }
        } catch (JSONException e) {
            uploadException(e);
        }


    }
}
