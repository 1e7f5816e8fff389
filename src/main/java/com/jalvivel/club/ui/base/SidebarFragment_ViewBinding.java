package com.jalvivel.club.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

/**
 * Binds SidebarFragment's views in the ButterKnife pattern. The constructor finds eight views
 * under source and assigns them to the fragment's fields. It also attaches a debounced click
 * listener to mLlSidebarRoot that calls the fragment's onClick. unbind nulls those fields and
 * removes the listener, and can only be called once.
 */
public class SidebarFragment_ViewBinding implements Unbinder {
  private SidebarFragment target;

  /**
   * The root view is kept so unbind can remove its click listener.
   */
  private View viewSidebarRoot;

  @UiThread
  public SidebarFragment_ViewBinding(final SidebarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error.
    target.mIvSidebarIcon = Utils.findRequiredViewAsType(source, R.id.mIvSidebarIcon, "field 'mIvSidebarIcon'", ImageView.class);
    target.mTvSidebarUserName = Utils.findRequiredViewAsType(source, R.id.mTvSidebarUserName, "field 'mTvSidebarUserName'", TextView.class);
    target.mLlSidebarVIP = Utils.findRequiredViewAsType(source, R.id.mLlSidebarVIP, "field 'mLlSidebarVIP'", LinearLayout.class);
    target.mLlSidebarListNet = Utils.findRequiredViewAsType(source, R.id.mLlSidebarListNet, "field 'mLlSidebarListNet'", LinearLayout.class);
    target.mLlSidebarListScan = Utils.findRequiredViewAsType(source, R.id.mLlSidebarListScan, "field 'mLlSidebarListScan'", LinearLayout.class);
    // The root is looked up once and serves both as the field and as the click target, so
    // findRequiredView and castView are used separately.
    view = Utils.findRequiredView(source, R.id.mLlSidebarRoot, "field 'mLlSidebarRoot' and method 'onClick'");
    target.mLlSidebarRoot = Utils.castView(view, R.id.mLlSidebarRoot, "field 'mLlSidebarRoot'", LinearLayout.class);
    viewSidebarRoot = view;
    viewSidebarRoot.setOnClickListener(new SidebarRootClickListener(this, target));
    target.mIvVIPIcon = Utils.findRequiredViewAsType(source, R.id.mIvVIPIcon, "field 'mIvVIPIcon'", ImageView.class);
    target.mTvVIPName = Utils.findRequiredViewAsType(source, R.id.mTvVIPName, "field 'mTvVIPName'", TextView.class);
  }

  @Override
  public void unbind() {
    SidebarFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSidebarIcon = null;
    target.mTvSidebarUserName = null;
    target.mLlSidebarVIP = null;
    target.mLlSidebarListNet = null;
    target.mLlSidebarListScan = null;
    target.mLlSidebarRoot = null;
    target.mIvVIPIcon = null;
    target.mTvVIPName = null;

    // Removing the listener drops the fragment reference held by SidebarRootClickListener.
    viewSidebarRoot.setOnClickListener(null);
    viewSidebarRoot = null;
  }
}
