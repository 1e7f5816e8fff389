/*
 * Wraps HomePageHeaderView as a Weex component and drives it from JavaScript. Point and title
 * updates arrive as JSON strings and are applied only while a host view exists; parse failures are
 * printed. Scroll progress is likewise read from a JSON string. A component info event reports the
 * header's height, deferred through HomePageHeaderInfoRunnable until the view has been measured.
 * The hiddenStar property toggles the star on the view.
 */
package com.jalvivel.club.weex.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.ui.view.HomePageHeaderView;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;
import org.json.JSONObject;

@Component(lazyload = false)
public final class WeexHomePageHeader extends WXComponent<HomePageHeaderView> {

    /**
     * Property key that setProperty handles itself.
     */
    private static final String PROPS_HIDE_STAR = "hiddenStar";

    public WeexHomePageHeader(WXSDKInstance instance , WXVContainer parent , BasicComponentData basicComponentData) {
        super(instance , parent , basicComponentData);
    }

    final void fireComponentInfoEvent(HomePageHeaderView view) {
        int measuredHeight = view.getMeasuredHeight();
        HashMap<String, Object> map = new HashMap<>();

        // The height is passed through px2dip, while the constant 15 goes through dip2px.
        map.put("viewHeight" , ScreenUtil.px2dip(BaseApp.getInstance().getApplicationContext() , measuredHeight));
        map.put("bottomViewMaxTranslationY" ,
                ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext() , 15));

        fireEvent("componentInfo" , map);
    }

    private boolean isValid() {
        return getHostView() != null;
    }

    @JSMethod
    public void animateOnScroll(String info) {
        if (!isValid()) {
            return;
        }
        try {
            // Unlike the other header component, a plain number such as "0.5" is not accepted. It,
            // or a null string, fails to parse as a JSON object, the catch prints it, and the view
            // is unchanged. A missing progress means 0.
            JSONObject json = new JSONObject(info);
            HomePageHeaderView view = getHostView();
            float progress = (float) json.optDouble("progress" , 0);

            view.animateOnScroll(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getComponentInfo() {
        getComponentInfo(getHostView());
    }

    @JSMethod
    public void setAvatar(String data) {
    }

    @JSMethod
    public void setPoint(String data) {
        if (!isValid()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            HomePageHeaderView view = getHostView();
            // A non-empty text wins. Otherwise the numeric point is used, so {"point":7} shows "7"
            // and {} shows "0".
            String text = json.optString("text");
            if (Util.isEmpty(text)) {
                int points = json.optInt("point");
                view.setPoint(String.valueOf(points));
            } else {
                view.setPoint(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean setProperty(String key , Object param) {
        // hiddenStar is always reported as handled, even with no host view, so the superclass
        // never receives it. The value is read as a boolean with false as the default.
        if (PROPS_HIDE_STAR.equals(key)) {
            if (isValid()) {
                getHostView().hideStar(WXUtils.getBoolean(param , false));
            }
            return true;
        }
        return super.setProperty(key , param);

    }

    @JSMethod
    public void setTitle(String data) {
        if (!isValid()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing or empty title becomes "".
            String title = CommonUtils.defaultIfEmpty(json.optString("title") , "");
            HomePageHeaderView view = getHostView();
            view.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void openSidebar(String infoString) {

    }

    @JSMethod
    public void updateDateInfo() {
    }

    private void getComponentInfo(HomePageHeaderView view) {
        if (view == null) {
            return;
        }
        // Always true for the freshly built view in initComponentHostView, so the event is
        // deferred through the posted runnable.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            view.post(new HomePageHeaderInfoRunnable(this , view));
            return;
        }
        fireComponentInfoEvent(view);
    }

    @Override
    protected HomePageHeaderView initComponentHostView(@NonNull Context context) {
        // Status bar adjustment, the Weex flag and the point click listener are set before the
        // component info request.
        HomePageHeaderView view = new HomePageHeaderView(context);
        view.compatStatusBar(context);
        view.setUsedInWeex(true);
        view.setOnPointClickListener(new HomePageHeaderPointClickListener(this));
        getComponentInfo(view);

        return view;
    }
}
