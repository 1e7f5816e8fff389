package com.zaltavel.component.debugdialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A floating window over the app that shows debug messages (title and content) while debug mode is on.
 * The mode lives in memory only; while it is off, {@link #show(String, String)} shows nothing.
 */
public class DebugDialog {

    private static final DebugDialog INSTANCE = new DebugDialog();

    private static volatile boolean sIsDebug = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private View mView;

    private DebugDialog() {
    }

    public static DebugDialog getInstance() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
        if (!isDebug) {
            INSTANCE.mMainHandler.post(INSTANCE::dismiss);
        }
    }

    /**
     * Asks the user for the permission to draw over other apps, which the window needs.
     */
    public static void getAlertPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public void init(Application application) {
        mContext = application.getApplicationContext();
    }

    /**
     * Shows the message in the window (replacing the one shown), on the main thread.
     */
    public void show(final String title, final String content) {
        if (!sIsDebug || mContext == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showOnMain(title, content);
            }
        });
    }

    private void showOnMain(String title, String content) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (mView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.debug_alert_debug_dialog, null);
            mView.findViewById(R.id.mTvClick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            windowManager.addView(mView, params);
        }
        ((TextView) mView.findViewById(R.id.mTvTitle)).setText(title);
        ((TextView) mView.findViewById(R.id.mTvContent)).setText(content);
    }

    private void dismiss() {
        if (mView != null && mContext != null) {
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mView);
            mView = null;
        }
    }
}
