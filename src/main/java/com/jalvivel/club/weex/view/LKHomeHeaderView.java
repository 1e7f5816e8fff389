/*
 * Wraps HomeHeaderView as a Weex component and drives it from JavaScript. Each JS method takes a
 * JSON string and pushes avatar, points, title or scroll progress into the view. Those methods
 * return early while there is no host view and print parse failures instead of throwing. The
 * component info event sends the header's measured height to JavaScript. Until the view has a
 * size, the request is deferred by posting HomeHeaderInfoRunnable. bindListOnScrollListener
 * attaches one shared HeaderScrollListener to another component's RecyclerView, found by ref.
 * Activity resume and destroy are forwarded to the view.
 */
package com.jalvivel.club.weex.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.view.HomeHeaderView;
import com.jalvivel.club.weex.WeexUtils;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONObject;

@Component(lazyload = false)
public final class LKHomeHeaderView extends WXComponent<HomeHeaderView> {
    /**
     * A single instance, so bindListOnScrollListener can remove it before adding and never
     * registers it twice on the same list.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new HeaderScrollListener(this);
    /**
     * Set from the maxScrollDistance key of the bind call. It is 0 when that key is missing.
     */
    float mMaxScrollDistance;

    public LKHomeHeaderView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    final void fireComponentInfoEvent(HomeHeaderView view) {
        int measuredHeight = view.getMeasuredHeight();
        HashMap<String, Object> map = new HashMap<>();

        // The height is passed through px2dip, while the constant 15 for bottomViewMaxTranslationY
        // goes through dip2px.
        map.put("viewHeight", ScreenUtil.px2dip(BaseApp.getInstance().getApplicationContext(), measuredHeight));
        map.put("bottomViewMaxTranslationY", ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 15));

        fireEvent("componentInfo", map);
    }

    /**
     * Guard checked first by the JS entry points that touch the view.
     */
    final boolean isValid() {
        return getHostView() != null;
    }

    /**
     * Numeric path, also reached from the string overload when its input is not a JSON object.
     */
    public void animateOnScroll(float progress) {
        if (!isValid()) {
            return;
        }
        getHostView().animateOnScroll(progress);
    }

    /**
     * Expects JSON or a plain number. A missing progress means 0, and malformed input is only logged.
     */
    @JSMethod
    public void animateOnScroll(String info) {
        if (!isValid()) {
            return;
        }

        try {
            // "0.5" parses as a plain float, and '{"progress":0.3}' yields 0.3 while '{}' yields
            // 0. A null info becomes "", and Float.parseFloat("") throws, so the catch prints it
            // and the view is left unchanged.
            String trimmed = info == null ? "" : info.trim();
            if (!trimmed.startsWith("{")) {
                animateOnScroll(Float.parseFloat(trimmed));
                return;
            }
            JSONObject json = new JSONObject(info);
            HomeHeaderView view = getHostView();
            float progress = (float) json.optDouble("progress", 0);
            float scrollY = (float) json.optDouble("scrollY", 0);

            view.animateOnScroll(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void bindListOnScrollListener(String info) {
        // WeexUtils.getViewRef takes the target component's ref from info. An empty ref means
        // nothing is bound.
        String scrolBtoomView = WeexUtils.getViewRef(info);
        if (Util.isEmpty(scrolBtoomView)) {
            return;
        }
        WXComponent component = findComponent(scrolBtoomView);
        if (component == null) {
            return;
        }
        // Only a RecyclerView host is bound. info must also parse as a JSON object, otherwise the
        // method returns before touching the listener, and the listener is removed and re-added so
        // repeated binds leave one registration.
        if (component.getHostView() instanceof RecyclerView) {
            try {
                JSONObject json = new JSONObject(info);
                mMaxScrollDistance = json.optInt("maxScrollDistance");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ((RecyclerView) component.getHostView()).removeOnScrollListener(mOnScrollListener);
            ((RecyclerView) component.getHostView()).addOnScrollListener(mOnScrollListener);
        }
    }

    @JSMethod
    public void getComponentInfo() {
        // Uses the current host view, which may be null; the helper returns early in that case.
        getComponentInfo(getHostView());
    }
    
    @Override public void onActivityDestroy() {
        super.onActivityDestroy();
        // Forwards destruction to the header view after WXComponent's own handling.
        getHostView().destroy();
    }
    
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Lets the header view refresh itself after WXComponent's resume handling.
        getHostView().onViewResume();
    }

    @JSMethod
    public void openSidebar(String infoString) {
        try {
            // An empty or null string is skipped. A parse failure goes to ErrorReportHelper rather
            // than being printed like the other methods.
            if (!TextUtils.isEmpty(infoString)) {
                JSONObject jsonParam = new JSONObject(infoString);
                // The parsed values are currently not acted upon.
                int isOpen = jsonParam.optInt("isOpen", 0);
                boolean isHomeActivity = getContext() instanceof HomeActivity;
            }
        } catch (Exception e) {
            ErrorReportHelper.reportThrowable(90051017, e, 0);
        }
    }

    @JSMethod
    public void setAvatar(String data) {
        if (!isValid()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing avatarUrl becomes "" before reaching the view.
            String avatarUrl = CommonUtils.defaultIfEmpty(json.optString("avatarUrl"), "");
            HomeHeaderView view = getHostView();
            view.setAvatarUrl(avatarUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void setPoint(String data) {
        if (!isValid()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            HomeHeaderView view = getHostView();
            // A non-empty text wins. Otherwise the numeric point is shown: {"point":12} shows
            // "12", {} shows "0", and {"text":"1.2k","point":1200} shows "1.2k".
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

    @JSMethod
    public void setTitle(String data) {
        if (!isValid()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing or empty title becomes "".
            String title = CommonUtils.defaultIfEmpty(json.optString("title"), "");
            HomeHeaderView view = getHostView();
            view.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void updateDateInfo() {
        if (!isValid()) {
            return;
        }
        // The view decides whether the date display needs refreshing.
        getHostView().updateDateInfoIfNeed();
    }

    private void getComponentInfo(HomeHeaderView view) {
        if (view == null) {
            return;
        }
        // A view just built in initComponentHostView has not been measured, so the first call
        // always takes this branch. It posts HomeHeaderInfoRunnable with this component and the
        // view instead of firing now.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            view.post(new HomeHeaderInfoRunnable(this, view));
            return;
        }
        fireComponentInfoEvent(view);
    }

    @Override
    protected HomeHeaderView initComponentHostView(@NonNull Context context) {
        // Status bar adjustment, the Weex flag and both click listeners are set before the
        // component info request, which is made last.
        HomeHeaderView view = new HomeHeaderView(context);
        view.compatStatusBar(context);
        view.setUsedInWeex(true);
        view.setOnAvatarClickListener(new HeaderAvatarClickListener(this));
        view.setOnPointClickListener(new HeaderPointClickListener(this));
        getComponentInfo(view);

        return view;
    }

    @Override
    protected void setHostLayoutParams(HomeHeaderView view, int width, int height,
                                       int left, int right, int top, int bottom) {
        // Only delegates to WXComponent.
        super.setHostLayoutParams(view, width, height, left, right, top, bottom);
    }
}
