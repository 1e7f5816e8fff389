/*
 * Sends each click that survives ButterKnife's debouncing to WXAuthFragment.onClick along with its
 * view; the shared onClick, not this class, decides what the click does.
 */
package com.jalvivel.club.ui.login.wx;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WXAuthRebindClickListener extends DebouncingOnClickListener {
    final WXAuthFragment_ViewBinding binding;
    final WXAuthFragment fragment;

    WXAuthRebindClickListener(WXAuthFragment_ViewBinding binding, WXAuthFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onClick(v);
    }
}
