/*
 * Connects BindMobileFragment's view fields to the inflated layout by id, and routes taps on the
 * send button, confirm button, back icon and title to the fragment's onClick. Those four clickable
 * views are also kept here so unbind can detach their listeners. unbind nulls every field it set
 * and may run only once. A missing view, or a view of the wrong type, fails in the constructor
 * through the required-view lookups.
 */
package com.jalvivel.club.ui.login.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.common.view.safe.SafeDivideEditText;

public class BindMobileFragment_ViewBinding implements Unbinder {
    private BindMobileFragment target;

    private View viewSmsCodeCountDown;
    private View viewBindBtnSure;
    private View viewRegisterBack;
    private View viewTitle;

    /**
     * Built when the fragment calls ButterKnife.bind; since the fragment keeps rootView, that
     * happens once per fragment instance.
     */
    @UiThread
    public BindMobileFragment_ViewBinding(final BindMobileFragment target, View source) {
        this.target = target;

        View view;
        // The description strings appear only in the exception message thrown when a view is
        // missing or has the wrong type.
        target.mEtBindMobileNum = Utils.findRequiredViewAsType(source, R.id.mEtBindMobileNum, "field 'mEtBindMobileNum'", SafeDivideEditText.class);
        target.mEtBindSMSCode = Utils.findRequiredViewAsType(source, R.id.mEtBindSMSCode, "field 'mEtBindSMSCode'", FqlInputEditText.class);
        view = Utils.findRequiredView(source, R.id.mTvSmsCodeCountDown, "field 'mTvSmsCodeCountDown' and method 'onClick'");
        target.mTvSmsCodeCountDown = Utils.castView(view, R.id.mTvSmsCodeCountDown, "field 'mTvSmsCodeCountDown'", SendVerificationCodeView.class);
        viewSmsCodeCountDown = view;
        // DebouncingOnClickListener drops repeat taps that arrive before its posted re-enable
        // runs, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvBindBtnSure, "field 'mTvBindBtnSure' and method 'onClick'");
        target.mTvBindBtnSure = Utils.castView(view, R.id.mTvBindBtnSure, "field 'mTvBindBtnSure'", TextView.class);
        viewBindBtnSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIvRegisterBack, "field 'mIvRegisterBack' and method 'onClick'");
        target.mIvRegisterBack = Utils.castView(view, R.id.mIvRegisterBack, "field 'mIvRegisterBack'", ImageView.class);
        viewRegisterBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvServiceContent = Utils.findRequiredViewAsType(source, R.id.mTvServiceContent, "field 'mTvServiceContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bind_mobile_title, "field 'tvTitle' and method 'onClick'");
        target.tvTitle = Utils.castView(view, R.id.tv_bind_mobile_title, "field 'tvTitle'", LKTextView.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkCb = Utils.findRequiredViewAsType(source, R.id.check_cb, "field 'checkCb'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindMobileFragment target = this.target;
        // A second call throws instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
    this.target = null;

        target.mEtBindMobileNum = null;
        target.mEtBindSMSCode = null;
        target.mTvSmsCodeCountDown = null;
        target.mTvBindBtnSure = null;
        target.mIvRegisterBack = null;
        target.mTvServiceContent = null;
        target.tvTitle = null;
        target.checkCb = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        viewSmsCodeCountDown.setOnClickListener(null);
        viewSmsCodeCountDown = null;
        viewBindBtnSure.setOnClickListener(null);
        viewBindBtnSure = null;
        viewRegisterBack.setOnClickListener(null);
        viewRegisterBack = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
    }
}
