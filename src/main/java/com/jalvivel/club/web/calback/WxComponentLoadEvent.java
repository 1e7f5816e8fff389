/*
 * Lets the page wait for component loads by reference. Each event adds its ref to refList, and a
 * single LoadedListener is registered lazily on the LoadingManager singleton. That listener sends
 * each loaded WxLoadBean whose ref is in the list back to JS as JSON. The constructor registers a
 * lifecycle callback that removes the listener when the activity is destroyed. Every event also
 * calls notifyVisibility(true).
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.call.state.LoadedListener;
import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.jsbean.WxLoadBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 组建加载监听
 */
public class WxComponentLoadEvent extends AbstractSDKJsEvent {

    public static final String TAG = "WxComponentLoadEvent";

    /**
     * Sample payload with the single ref field this event reads.
     */
    public static final String PARAMS = "{\"ref\":\"1234\"}";

    //H5 带过来的组建ref
    private String componentRef = null;
    /**
     * Holds every ref sent so far, duplicates included. Lookups use contains, so a repeated ref is
     * matched the same as a single one.
     */
    private List<String> refList = new ArrayList<>();

    public WxComponentLoadEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1027);

        // Stops the singleton from keeping this listener, and with it this event, after the
        // activity is destroyed.
        jsController.putEventLifeCycleCallBack(new OnActivityLifeCycle() {
            @Override
            public void onActivityDestroy() {
                LoadingManager.getInstance().removeLoadedListener(wxComponentLoadObserver);
            }
        });
    }

    @Override
    public void doEvent() {
        try {
            // Malformed JSON is logged, and no ref is added and no listener set up. A missing
            // "ref" yields "", which is added to the list.
            JSONObject jsonObject = new JSONObject(mJsonString);
            componentRef = jsonObject.optString("ref");
            refList.add(componentRef);
            setComponentLoadListener();
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
    }

    private LoadedListener wxComponentLoadObserver;

    private void setComponentLoadListener() {
        // Created and registered only once per instance, so repeated events do not stack
        // listeners.
        if (wxComponentLoadObserver == null) {
            //组建加载后，ref 在列表中的回调给H5
            wxComponentLoadObserver = new LoadedListener() {
                @Override
                public void loaded(WxLoadBean loadBean) {
                    LogUtils.i(TAG, "reflist =" + refList.toString() + " ; loadbean ref = " + loadBean.getRef());
                    // Bean contents are forwarded only for refs this page registered; loads of
                    // other refs are ignored.
                    if (EmptyUtils.isNotEmpty(loadBean) && refList.contains(loadBean.getRef())) {
                        callJs(null, GsonUtil.toJson(loadBean));
                    }
                }
            };
            LoadingManager.getInstance().addLoadedListener(wxComponentLoadObserver);
        }
        // Called on every event, even when the listener already existed.
        LoadingManager.getInstance().notifyVisibility(true);
    }
}
