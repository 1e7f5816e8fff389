/*
 * Shows centered toasts with a custom TextView and shields them from exceptions in the toast's
 * internal handler. showToast switches to the application context and the main thread.
 * showToastNow builds the view and, through reflection on Toast's mTN object and its mHandler
 * field, swaps that handler for a SafeToastHandler that forwards messages and swallows what they
 * throw.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivel.club.R;
import com.zaltavel.component.tools.ScreenUtil;

import java.lang.reflect.Field;

/**
 * Toast工具，拦截Toast内部Handler抛出的异常
 *
 */
public final class ToastUtils {

    private static Field tnHandlerField;
    private static Field toastTnField;

    static {
        // If either field lookup fails, the fields stay null; hookToastHandler then fails inside
        // its own catch, and the toast is shown unwrapped.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            tnHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception ignored) {}
    }

    public static void showToast(Context context, String text, final int duration) {
        if ((context == null)||TextUtils.isEmpty(text)) {
            return;
        }

        context = context.getApplicationContext();
        // Runs at once when already on the main thread; otherwise it is posted there.
        MainThreadUtils.runOnMainThread(new ShowToastRunnable(context, text, duration));
    }

    static void showToastNow(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);

        TextView textView = new TextView(context);
        textView.setBackground(context.getResources().getDrawable(R.drawable.shape_toast_bg));
        textView.setMinWidth((int) ScreenUtil.dip2px(context , 100));
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight((int) ScreenUtil.dip2px(context, 30f));
        textView.setTextColor(Color.WHITE);
        textView.setIncludeFontPadding(false);

        int w = (int) ScreenUtil.dip2px(context , 20f);
        // The int cast binds before /2, so the vertical padding is half the rounded horizontal
        // padding: at density 3, that is 60 px on the sides and 30 px at top and bottom.
        int h = (int) ScreenUtil.dip2px(context , 20f)/2;
        textView.setPadding(w , h, w, h);
        textView.setText(text);

        toast.setView(textView);

        toast.setDuration(duration);
        // Must happen before show, so the messages that show posts go through the wrapper.
        ToastUtils.hookToastHandler(toast);
        toast.show();
    }

    private static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) tnHandlerField.get(tn);
            tnHandlerField.set(tn, new SafeToastHandler(handler));
        } catch (Exception ignored) {}
    }

    private static class SafeToastHandler extends Handler {
        private Handler delegate;

        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage ends in handleMessage below, which calls the original
                // handler; exceptions from it are dropped.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {}
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

}
