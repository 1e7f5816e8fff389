/*
 * Butter Knife binding for WXAuthFragment. The constructor finds each required view in the
 * inflated layout, stores it in the fragment's field, and attaches a listener to the four
 * clickable views: back, WeChat, password and mobile. unbind reverses this by setting those fields
 * to null and removing the listeners. It works only once; a second call throws
 * IllegalStateException.
 */
package com.jalvivel.club.ui.login.wx;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LKTextView;

public class WXAuthFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and marks the binding as cleared.
     */
    private WXAuthFragment target;
    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View backView;
    private View wechatLoginView;
    private View pwdLoginView;
    private View mobileLoginView;

    @UiThread
    public WXAuthFragment_ViewBinding(final WXAuthFragment bindingTarget, View source) {
        target = bindingTarget;
        // findRequiredView throws an exception naming the field if the layout has no such ID, so
        // the layout and these lookups must stay in step.
        backView = butterknife.internal.Utils.findRequiredView(source, R.id.mIvRegisterBack, "field 'mIvRegisterBack' and method 'onClick'");
        // castView checks the widget class, so changing a widget type in the layout fails here at
        // bind time.
        bindingTarget.mIvRegisterBack = butterknife.internal.Utils.castView(backView, R.id.mIvRegisterBack, "field 'mIvRegisterBack'", ImageView.class);
        // Each listener receives both this binding and the fragment.
        backView.setOnClickListener(new WXAuthBindClickListener(this,bindingTarget));
        bindingTarget.mRlWXLoginRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mRlWXLoginRoot, "field 'mRlWXLoginRoot'", RelativeLayout.class);
        bindingTarget.mVVideoLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mVVideoLogin, "field 'mVVideoLogin'", VideoView.class);
        // mVVideoLayer is typed as a plain View, so it needs no cast.
        bindingTarget.mVVideoLayer = butterknife.internal.Utils.findRequiredView(source, R.id.mVVideoLayer, "field 'mVVideoLayer'");
        wechatLoginView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'onClick'");
        bindingTarget.tvWechatLogin = butterknife.internal.Utils.castView(wechatLoginView, R.id.tv_wechat_login, "field 'tvWechatLogin'", LKTextView.class);
        wechatLoginView.setOnClickListener(new WXAuthRebindClickListener(this,bindingTarget));
        pwdLoginView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
        bindingTarget.tvPwdLogin = butterknife.internal.Utils.castView(pwdLoginView, R.id.tv_pwd_login, "field 'tvPwdLogin'", LKTextView.class);
        pwdLoginView.setOnClickListener(new WXAuthLoginClickListener(this,bindingTarget));
        mobileLoginView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_mobile_login, "field 'tvMobileLogin' and method 'onClick'");
        bindingTarget.tvMobileLogin = butterknife.internal.Utils.castView(mobileLoginView, R.id.tv_mobile_login, "field 'tvMobileLogin'", LKTextView.class);
        mobileLoginView.setOnClickListener(new WXAuthBackClickListener(this,bindingTarget));
    }

    public void unbind() {
        WXAuthFragment fragment = target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated call reaches the exception above.
        target = null;
        fragment.mIvRegisterBack = null;
        fragment.mRlWXLoginRoot = null;
        fragment.mVVideoLogin = null;
        fragment.mVVideoLayer = null;
        fragment.tvWechatLogin = null;
        fragment.tvPwdLogin = null;
        fragment.tvMobileLogin = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the fragment through them.
        backView.setOnClickListener(null);
        backView = null;
        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;
        pwdLoginView.setOnClickListener(null);
        pwdLoginView = null;
        mobileLoginView.setOnClickListener(null);
        mobileLoginView = null;
    }
}
