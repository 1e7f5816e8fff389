/*
 * Shows or clears a blurred background behind a Weex page, built from a screenshot of the page
 * below it in the activity stack. doEvent reads showBlur, bitmapScale, blurLevel and callBackName
 * from the request JSON. It captures the previous activity's view and blurs it through a
 * MainThreadUtils task. The callback draws a translucent white layer over the result and sets it
 * as the Weex fragment's background view. Every outcome ends in invokeJSCallback with resultCode 1
 * or 0.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.blur.BlurBitmapUtil;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.weex.WXPageActivity;
import com.jalvivel.club.weex.WeexFragment;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * desc: WebView的JavaScript脚本通知前端显示磨砂背景
 */
public final class SetBlurStyleEvent extends AbstractSDKJsEvent {
    /**
     * Holds the screenshot between doEvent and the blur task, which reads it together with the
     * scale and radius fields.
     */
    private Bitmap mViewBitmap;

    private String mWebCallbackName;

    private float mBitmapScale;
    /**
     * The blur radius is blurLevel times 25, stored here for the blur task.
     */
    private float mBlurRadius;

    /**
     * Constructs a new native event
     *
     * @param controller the controller who invoke the event
     */
    public SetBlurStyleEvent(AbsJsController controller) {
        super(controller, 1006);
    }

    /**
     * Sends {"resultCode":1} or {"resultCode":0} to the page; if building or sending throws, only
     * a stack trace is printed.
     */
    private void invokeJSCallback(boolean success) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", success ? 1 : 0);
            callJs(mWebCallbackName, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            //显示或关闭磨砂背景
            mWebCallbackName = jsonObject.optString("callBackName");
            boolean showBgView = jsonObject.optBoolean("showBlur");
            // For example, blurLevel 0.4 gives a radius of 10, and a missing blurLevel gives 25; a
            // missing bitmapScale gives 1.
            mBitmapScale = (float) jsonObject.optDouble("bitmapScale", 1);
            mBlurRadius = (float) (jsonObject.optDouble("blurLevel", 1) * 25);

            // Only a WXPageActivity has the Weex fragment whose background view is used, so any
            // other host gets 0.
            if (!(mActivity instanceof WXPageActivity)) {
                invokeJSCallback(false);
                return;
            }

            // Turning the blur off clears the background and reports success even when no fragment
            // or view exists.
            if (!showBgView) {
                WeexFragment weexFragment = ((WXPageActivity) mActivity).getWeexFragment();
                if (weexFragment != null && weexFragment.getBgView() != null) {
                    weexFragment.getBgView().setBackground(null);
                }

                invokeJSCallback(true);
                return;
            }

            final LinkedList<Activity> activities = ActivityStack.getList();
            // For example, with stack [A, B] and mActivity B, the index is 0 and A is captured; if
            // mActivity is not in the stack, indexOf gives -1, the index becomes -2, and the
            // request fails.
            int prePageIndex = activities.indexOf(mActivity) - 1;

            if (prePageIndex < 0 || prePageIndex >= activities.size()) {
                invokeJSCallback(false);
                return;
            }

            final Activity preActivity = activities.get(prePageIndex);
            View view = null;
            // BaseActivity supplies its own root view; other activities fall back to the window's
            // decor view.
            if (preActivity instanceof BaseActivity) {
                view = ((BaseActivity) preActivity).getRootView();
            } else {
                view = preActivity.getWindow().getDecorView();
            }

            mViewBitmap = CommonUtils.captureView(view);

            MainThreadUtils.runTask(new MainThreadUtils.Task<Bitmap>() {
                @Override
                public Bitmap execute() {
                    return BlurBitmapUtil.blurBitmap(mActivity, mViewBitmap, mBitmapScale, mBlurRadius);
                }
            }, new MainThreadUtils.Callback<Bitmap>() {
                @Override
                public void onDone(Bitmap resultBitmap) {

                    // The page may have been closed while blurring, so the activity is re-checked
                    // before its view is touched.
                    if (resultBitmap == null || mActivity == null
                            || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        invokeJSCallback(false);
                        return;
                    }

                    WeexFragment weexFragment = ((WXPageActivity) mActivity).getWeexFragment();
                    if (weexFragment != null && weexFragment.getBgView() != null) {
                        View bgView = weexFragment.getBgView();
                        bgView.setVisibility(View.VISIBLE);

                        // The blurred bitmap is copied onto a new ARGB_8888 bitmap, then covered
                        // with white at alpha 166 of 255 (about 65%). The copy keeps its own
                        // pixels, so recycling the blur result afterwards does not affect the
                        // background.
                        Bitmap newBmp = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBmp);
                        canvas.drawBitmap(resultBitmap, 0, 0, null);
                        canvas.drawColor(Color.argb(166, 255, 255, 255));
                        bgView.setBackground(new BitmapDrawable(mActivity.getResources(), newBmp));
                        resultBitmap.recycle();

                        invokeJSCallback(true);
                    } else {
                        invokeJSCallback(false);
                        return;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, reports 0 to the page and uploads the
            // error.
            invokeJSCallback(false);

            e.printStackTrace();
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(SetBlurStyleEvent.class.getSimpleName(), "方法调用异常");
        }
    }
}
