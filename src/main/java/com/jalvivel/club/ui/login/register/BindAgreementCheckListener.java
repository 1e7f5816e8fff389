/*
 * Copies the agreement checkbox's state into BindMobileFragment.agreeChecked on every change, so
 * the fragment can read the user's current consent from a plain field instead of from the checkbox
 * view.
 */
package com.jalvivel.club.ui.login.register;

import android.widget.CompoundButton;

class BindAgreementCheckListener implements CompoundButton.OnCheckedChangeListener{
    final BindMobileFragment fragment;

    BindAgreementCheckListener(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            fragment.agreeChecked = true;
            return;
        }
        fragment.agreeChecked = false;
    }
}
