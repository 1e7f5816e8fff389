package com.jalvivel.club.ui.login.register;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicyClickSpan extends ClickableSpan {
    final BindMobileFragment fragment;

    PrivacyPolicyClickSpan(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    /**
     * Taps do nothing while privacyUrl is null or empty.
     */
    public void onClick(View paramView) {
        if (!TextUtils.isEmpty(fragment.privacyUrl)) {
            fragment.startWebView(fragment.privacyUrl);
        }
    }

    public void updateDrawState(TextPaint paramTextPaint) {
        // super applies the default link style first, so the underline must be turned off after
        // it.
        super.updateDrawState(paramTextPaint);
        paramTextPaint.setColor(0);
        paramTextPaint.setUnderlineText(false);
    }
}
