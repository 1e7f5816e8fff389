/*
 * Manages a single overlay window that shows a FloatLayout of cards over other apps. show() builds
 * fresh layout params and a new view, replacing any attached one, and adds it through the system
 * WindowManager. hide() and restore() remove and re-add that same view without rebuilding it,
 * while dismiss() removes it and marks it gone, so later hide or restore calls do nothing until
 * show() runs again. The attached and dismissed flags record which state the window is in, and the
 * singleton keeps the WindowManager across calls.
 */
package com.jalvivel.club.floatwindow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.floating.view.FloatLayout;
import com.jalvivel.club.web.jsbean.FloatConfigBean;

import java.util.List;

/**
 * 管理悬浮窗的显示、隐藏与销毁
 */

public class PageTracker {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private FloatLayout floatLayout;
    private boolean attached;//是否已经添加到WindowManager
    private boolean dismissed = true;//是否销毁了 dismiss

    public static PageTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void show(Context context, List<FloatConfigBean> floatDataList) {
        // Nothing happens for an empty list, as EmptyUtils.isEmpty2 judges it; otherwise a view
        // that is still attached is removed first, so the old overlay is replaced rather than
        // duplicated.
        if(EmptyUtils.isEmpty2(floatDataList)){
            return;
        }
        if (floatLayout != null && attached && windowManager != null) {
            windowManager.removeView(floatLayout);
            floatLayout = null;
        }
        layoutParams = new WindowManager.LayoutParams();
        // This local shadows the field, but getWindowManager also stores the service in the field,
        // which hide, restore and dismiss rely on.
        WindowManager windowManager = getWindowManager(context);
        floatLayout = new FloatLayout(context);
        floatLayout.setData(floatDataList);
        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from 8.0,
        // TYPE_SYSTEM_ALERT on 7.x, and below 7.0 TYPE_SYSTEM_ALERT only when SYSTEM_ALERT_WINDOW
        // is granted, otherwise TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//8.0以上
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;//7.0-8.0
        } else {
            String packageName = context.getPackageName();
            boolean permission = context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName)
                    == PackageManager.PERMISSION_GRANTED;
            if (permission) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Because the window is not focusable, key input keeps going to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // 读取屏幕的宽高
        int dm_widthPixels = metrics.widthPixels;
        int dm_heightPixels = metrics.heightPixels;

        // 设定窗口位置
        layoutParams.x = 0;
        //按卡片数量计算悬浮窗的纵向位置
        int size = floatDataList.size();
        // Sets the top edge from the number of cards: the reserved height is 114 + 28*size +
        // 12*(size-1) dp. For example, 3 cards give 114 + 84 + 24 = 222 dp, which is converted to
        // pixels and subtracted from the screen height.
        layoutParams.y = dm_heightPixels- AppUtils.dp2px(context,114+28*size+12*(size-1));

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置悬浮窗口长宽数据
        floatLayout.setParams(layoutParams);
        // The flags are set only after addView returns, so if the add throws, the state is left
        // unchanged.
        windowManager.addView(floatLayout, layoutParams);
        attached = true;
        dismissed = false;
    }


    //隐藏
    public void hide() {
        // Once dismissed there is nothing to hide. Otherwise the view is removed only if it is
        // attached, and attached is cleared in either case.
        if(dismissed){
            return;
        }
        if (attached && windowManager != null && floatLayout != null) {
            windowManager.removeView(floatLayout);
        }
        attached = false;
    }

    //重新显示
    public void restore() {
        // Re-adds the view and params from the last show(); this does nothing once dismissed or
        // while still attached.
        if(dismissed){
            return;
        }
        if (!attached && windowManager != null) {
            windowManager.addView(floatLayout, layoutParams);
        }
        attached = true;
    }

    public void dismiss() {
        // dismissed starts as true, so calling this before any show() returns at once.
        if(dismissed){
            return;
        }
        if (attached && windowManager != null && floatLayout != null) {
            windowManager.removeView(floatLayout);
        }
        attached = false;
        dismissed = true;
    }

    private WindowManager getWindowManager(Context context) {
        // Looks up the window service on the first call and reuses it for every later call.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private PageTracker() {

    }

    private static class InstanceHolder {

        private static final PageTracker INSTANCE = new PageTracker();

    }

}
