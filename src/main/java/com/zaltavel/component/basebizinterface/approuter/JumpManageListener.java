package com.zaltavel.component.basebizinterface.approuter;

import android.content.Context;
import android.os.Bundle;

/**
 * Callbacks registered through IAppRouter.setJumpManageListener. Each open method gets the matched
 * RouterItem as well as the raw url, and returns a boolean result. attachToHomeActivity takes no
 * requestCode or bundle, only a nativeType int.
 */
public interface JumpManageListener {
    /**
     * 是否重写一个url
     * @param context
     * @param url
     * @return
     */
    boolean isOverrideUrl(Context context, String url);

    /**
     * 新开一个H5界面
     * @param context
     * @param routerItem
     * @param url
     * @param requestCode
     * @param bundle
     */
    boolean openWebViewActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle);

    /**
     * 新开一个Flutter界面
     * @param context
     * @param routerItem
     * @param url
     * @param requestCode
     * @param bundle
     */
    boolean openFlutterActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle);

    /**
     * 新开一个Native界面
     * @param context
     * @param routerItem
     * @param url
     * @param requestCode
     * @param bundle
     * @return
     */
    boolean openNativeActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle);

    /**
     * 新开一个Weex界面
     * @param context
     * @param routerItem
     * @param url
     * @param requestCode
     * @param bundle
     * @return
     */
    boolean openWeexActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle);

    /**
     * 将界面绑定到首页Activity中
     * @param context
     * @param nativeType
     * @param routerItem
     * @param url
     * @return
     */
    boolean attachToHomeActivity(Context context, int nativeType, RouterItem routerItem, String url);
}
