/*
 * Handles bridge event 1007 by fading out the background view of the WeexFragment inside a
 * WXPageActivity. When that view is visible, it animates the view's alpha from 1 to 0 linearly
 * over the duration given in the JSON. It pins alpha at 0 when the animation ends and cancels the
 * animator once the fragment is destroyed. Any other host activity, a missing fragment or a hidden
 * view makes it do nothing.
 */
package com.jalvivel.club.web.calback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.weex.WXPageActivity;
import com.jalvivel.club.weex.WeexFragment;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * 播放加载等模糊动画。完成后绘制alpha为0.
 */
public final class PlayBlurAlphaAnimationEvent extends AbstractSDKJsEvent {


    public PlayBlurAlphaAnimationEvent(AbsJsController jsController) {
        super(jsController, 1007);
    }

    @Override
    protected void doEvent() {
        try {
            if (!(mActivity instanceof WXPageActivity)) {
                return;
            }
            final WeexFragment weexFragment = ((WXPageActivity) mActivity).getWeexFragment();
            if (weexFragment != null) {
                final View bgView = weexFragment.getBgView();
                // The JSON is parsed only after this check, so a bad payload is ignored when the
                // view is absent or not visible.
                if (bgView != null && bgView.getVisibility() == View.VISIBLE) {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    // A missing duration gives 0, so the fade ends at once; for example,
                    // {"duration":300} fades over 300 ms.
                    final int duration = jsonObject.optInt("duration", 0);
                    final ObjectAnimator animator = ObjectAnimator.ofObject(bgView,
                            View.ALPHA, null, 1f, 0f);
                    animator.setDuration(duration);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 动画结束后将透明度固定为0
                            bgView.setAlpha(0f);
                        }
                    });
                    animator.start();
                    // The observer ties the animator to the fragment's lifecycle, so it does not
                    // keep running against the view of a destroyed fragment.
                    weexFragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                AnimationUtils2.cancelAnimator(animator);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show("PlayBlurAlphaAnimationEvent", "方法调用异常");
        }
    }
}
