/*
 * Clickable text span that opens BindMobileFragment.privacyUrl in a web view when it is tapped.
 */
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

    public void onClick(View widget) {
        // If the URL is null or empty, the tap does nothing.
        if (!TextUtils.isEmpty(fragment.privacyUrl)) {
            fragment.startWebView(fragment.privacyUrl);
        }
    }

    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Color value 0 and no underline replace the default link color and underline that the
        // super call applied.
        textPaint.setColor(0);
        textPaint.setUnderlineText(false);
    }
}
