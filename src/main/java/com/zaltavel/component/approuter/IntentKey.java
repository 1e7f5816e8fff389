/*
 * String key constants; HOT_FIX has the same value as GetAppConfigByTypeScene.HOTFIX_KEY.
 */
package com.zaltavel.component.approuter;

public class IntentKey {

    public static final String HOT_FIX = "hotfix";
    /**
     * 页面（Activity）预加载Key
     */
    public static final String LX_PRELOAD_KEY = "lx_preload";
    public static final String LOGIN_IMGCODE = "login_imgcode";
    public static final String LX_CACHE_KEY = "lx_memcache";

}
