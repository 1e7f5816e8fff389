package com.alibaba.android.bindingx.plugin.weex;

/**
 * Stand-in for the BindingX Weex plugin (not served; see README "Stand-ins"). The plugin binds
 * gestures and scrolling to animations inside the Weex engine, which is not rebuilt: registering
 * it adds nothing.
 */
public class BindingX {
    public static void register() {
    }
}
