/*
 * Holds one eagerly created instance; register installs a new RouterJumpListener, bound to it, as
 * the shared router's jump listener.
 */
package com.jalvivel.club.router;

import com.zaltavel.component.approuter.AppRouterManager;

/**
 * 客户端业务组件路由类
 */
public final class RouterManager {

    private static final RouterManager instance = new RouterManager();

    public static RouterManager getInstance() {
        return instance;
    }

    public void register() {


        AppRouterManager.setJumpManageListener(new RouterJumpListener(this));

    }
}
