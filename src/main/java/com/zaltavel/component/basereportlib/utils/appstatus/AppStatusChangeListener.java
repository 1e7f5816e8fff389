package com.zaltavel.component.basereportlib.utils.appstatus;

/**
 * 简述：应用状态变化监听
 */
public interface AppStatusChangeListener extends com.zaltavel.component.baseui.activitystack.AppStatusChangeListener {
    /**
     * 应用启动时回调
     */
    void onAppFirstCreate();

    /**
     * 应用切换到后台
     */
    void onAppToBackground();

    /**
     * 应用切回前台
     */
    void onAppToFront();

    /**
     * The app's last activity is destroyed; nothing to do by default.
     */
    @Override
    default void onAppEnd() {
    }
}
