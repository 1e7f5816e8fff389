/*
 * Holds two string keys for the Weex cache and preload options.
 */
package com.zaltavel.component.weex;

public class RouterKey {
    /**
     * 使用weex缓存
     */
    public static final String LX_CACHE_KEY  = "lx_memcache";
    /**
     * 使用weex 预加载
     */
    public static final String LX_PRELOAD_KEY = "lx_preload";
}
