/*
 * Per-page bridge between JavaScript event subscriptions and the UesManager bus. Each instance
 * takes a fresh page id from a class-wide counter and passes itself to the controller through
 * putEventLifeCycleCallBack. registerEvent wraps a JS callback in a UesListener tagged with that
 * id. onActivityDestroy removes every listener carrying the id in one call.
 */
package com.zaltavel.component.jsapi.manager;

import android.text.TextUtils;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;
import com.zaltavel.component.jsapi.data.RegisterEventBean;
import com.zaltavel.component.jsapi.listerner.UesListener;

/**
 * @description 事件观察者注册管理类，继承自页面生命周期类，目的是在页面销毁的时候，做事件监听器的销毁处理
 */
public class UesPageRegisterManager extends OnActivityLifeCycle {

    /**
     * Class-wide counter shared by all instances and advanced only under the class lock.
     */
    private static int PAGE_ID;

    private AbsJsController jsController;

    private int pageId;

    public UesPageRegisterManager(AbsJsController jsController) {
        this.jsController = jsController;
        synchronized (UesPageRegisterManager.class) {
            // The lock stops two instances built on different threads from getting the same id.
            pageId = createPageId();
        }

        jsController.putEventLifeCycleCallBack(this);
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * 注册事件
     *
     * @param bean
     */
    public void registerEvent(final RegisterEventBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.name)) {
            return;
        }

        // The callback is kept opaque and only handed back to the controller when the event fires.
        final Object callback = bean.callback;
        if (callback == null) {
            return;
        }

        // 注册监听器
        UesListener listener = new UesListener() {
            @Override
            public int getPageId() {
                return pageId;
            }

            // Runs on the bus's background thread, not the main thread.
            @Override
            public void onEvent(String name, String data) {
                // 进行js给定的回调操作
                callJs(callback, data);
            }
        };
        // Registering the same name again from this page replaces the earlier listener, because
        // the bus keeps one listener per page id per name.
        UesManager.getInstance().registerEvent(bean.name, listener);
    }

    /**
     * 根据name，取消注册事件
     *
     * @param name
     */
    public void unregisterEvent(final String name) {
        if (!TextUtils.isEmpty(name)) {
            UesManager.getInstance().unregisterEvent(name, pageId);
        }
    }

    /**
     * 取消所有已经注册的事件
     */
    public void unregisterAllEvent() {
        UesManager.getInstance().unregisterPageEvent(pageId);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // 页面销毁时，取消对应pageId的所有注册监听
        unregisterAllEvent();
    }

    private void callJs(Object callback, String param) {
        if (callback == null) {
            return;
        }
        jsController.callJs(callback, param);
    }

    /**
     * 生成pageId
     *
     * @return
     */
    private int createPageId() {
        // The first id is 1. MAX_VALUE is never returned: at MAX_VALUE - 1 the increment reaches
        // MAX_VALUE, which is reset to and returned as MIN_VALUE.
        PAGE_ID++;
        if (PAGE_ID == Integer.MAX_VALUE) {
            PAGE_ID = Integer.MIN_VALUE;
        }
        return PAGE_ID;
    }
}
