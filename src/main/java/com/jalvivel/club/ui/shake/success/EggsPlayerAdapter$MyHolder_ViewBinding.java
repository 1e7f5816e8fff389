/*
 * Binds the nine views of a player row into an EggsPlayerAdapter.MyHolder by id and releases them
 * again. The constructor fills the holder's fields and unbind clears them, so unbind may run only
 * once per binding.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class EggsPlayerAdapter$MyHolder_ViewBinding implements Unbinder {
  private EggsPlayerAdapter.MyHolder target;

  @UiThread
  public EggsPlayerAdapter$MyHolder_ViewBinding(EggsPlayerAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the row
    // layout or has another view type, so the layout and the holder fields must change together.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.mIvIcon, "field 'mIvIcon'", ImageView.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.mTvIndex, "field 'mTvIndex'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.mTvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvEggsGet = Utils.findRequiredViewAsType(source, R.id.mTvEggsGet, "field 'mTvEggsGet'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.mTvTag, "field 'mTvTag'", TextView.class);
    target.mTvShake = Utils.findRequiredViewAsType(source, R.id.mTvShake, "field 'mTvShake'", TextView.class);
    target.mLlTagContainer = Utils.findRequiredViewAsType(source, R.id.mLlTagContainer, "field 'mLlTagContainer'", LinearLayout.class);
    target.mLlCountContainer = Utils.findRequiredViewAsType(source, R.id.mLlCountContainer, "field 'mLlCountContainer'", LinearLayout.class);
    target.mIvShakeSuccessSex = Utils.findRequiredViewAsType(source, R.id.mIvShakeSuccessSex, "field 'mIvShakeSuccessSex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggsPlayerAdapter.MyHolder target = this.target;
    // A second unbind throws here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be collected while the holder object itself
    // still lives.
    target.mIvIcon = null;
    target.mTvIndex = null;
    target.mTvNickName = null;
    target.mTvEggsGet = null;
    target.mTvTag = null;
    target.mTvShake = null;
    target.mLlTagContainer = null;
    target.mLlCountContainer = null;
    target.mIvShakeSuccessSex = null;
  }
}
