/*
 * Clickable text span that opens BindMobileFragment.serviceUrl in a web view when it is tapped.
 */
package com.jalvivel.club.ui.login.register;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

class UserAgreementClickSpan extends ClickableSpan{
    final BindMobileFragment fragment;

    UserAgreementClickSpan(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onClick(View widget) {
        // If the URL is null or empty, the tap does nothing.
        if (!TextUtils.isEmpty(fragment.serviceUrl)) {
            fragment.startWebView(fragment.serviceUrl);
        }
    }

    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Color value 0 and no underline override the link styling that
        // ClickableSpan.updateDrawState applied just before.
        textPaint.setColor(0);
        textPaint.setUnderlineText(false);
    }
}
