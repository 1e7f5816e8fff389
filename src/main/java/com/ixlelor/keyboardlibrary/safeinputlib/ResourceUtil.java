/*
 * Looks up resource ids by name at run time, so library code can reach resources without
 * compile-time R constants. Each method passes a fixed resource type ("color", "drawable", "id",
 * "layout", "style" or "xml") and the context's own package name to Resources.getIdentifier. It
 * returns 0 when no resource of that name and type exists, and callers here use the result without
 * checking it.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.content.Context;

/**
 * 资源获取工具类(colorId、drawableId、id、layoutId、styleId、xmlId)
 */
public class ResourceUtil {
    //获取colorId
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
    //获取drawableId
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    //获取id
    public static int getIdId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    //获取layoutId
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    //获取styleId
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    //获取xmlId
    public static int getXmlId(Context context, String name) {
        return context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }
}
