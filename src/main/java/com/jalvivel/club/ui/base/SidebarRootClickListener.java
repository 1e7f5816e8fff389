package com.jalvivel.club.ui.base;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the sidebar root that passes the clicked view to SidebarFragment.onClick.
 * DebouncingOnClickListener calls doClick only for clicks its debounce lets through.
 */
class SidebarRootClickListener extends DebouncingOnClickListener {

  final SidebarFragment_ViewBinding binding;
  final SidebarFragment fragment;

  SidebarRootClickListener(SidebarFragment_ViewBinding binding, SidebarFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
