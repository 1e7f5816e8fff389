package com.zaltavel.component.apm.monitor.launch;

/**
 * Callbacks for process start and foreground/background switches, registered with AppStatus.
 */
public interface AppStatusChangeListener extends com.zaltavel.component.baseui.activitystack.AppStatusChangeListener {
    /**
     * 进程首次启动
     */
    void onAppFirstCreate();

    /**
     * 进入前台
     */
    void onAppToFront();

    /**
     * 切入后台
     */
    void onAppToBackground();

    /**
     * The app's last activity is destroyed; nothing to do by default.
     */
    @Override
    default void onAppEnd() {
    }
}
