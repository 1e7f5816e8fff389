/*
 * Fills FragmentCategorySingle's list, loading helper and refresh layout fields from a root view,
 * and clears them again on unbind. Each lookup fails if the id is missing or the view has another
 * type.
 */
package com.jalvivel.club.ui.home.category;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;
import com.jalvivel.club.common.view.refresh.LKRefreshLayout;

public class FragmentCategorySingle_ViewBinding implements Unbinder {
  private FragmentCategorySingle target;

  @UiThread
  public FragmentCategorySingle_ViewBinding(FragmentCategorySingle target, View source) {
    this.target = target;

    target.mRvCategorySingleContent = Utils.findRequiredViewAsType(source, R.id.mRvCategorySingleContent, "field 'mRvCategorySingleContent'", WrapRecyclerView.class);
    target.mLhCategorySingle = Utils.findRequiredViewAsType(source, R.id.mLhCategorySingle, "field 'mLhCategorySingle'", LoadingHelper.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", LKRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentCategorySingle target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCategorySingleContent = null;
    target.mLhCategorySingle = null;
    target.mRefreshLayout = null;
  }
}
