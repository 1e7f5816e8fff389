/*
 * Debouncing Butter Knife listener that sends each accepted click to BindMobileFragment.onClick,
 * which then chooses the action by view ID.
 */
package com.jalvivel.club.ui.login.register;

import android.view.View;

class FourthClickDelegate extends butterknife.internal.DebouncingOnClickListener {
    final BindMobileFragment fragment;
    final BindMobileFragment_ViewBinding binding;

    FourthClickDelegate(BindMobileFragment_ViewBinding binding, BindMobileFragment bindMobileFragment) {
        this.binding = binding;
        fragment = bindMobileFragment;
    }

    public void doClick(View view) {
        fragment.onClick(view);
    }
}
