/*
 * Wires PlaySuccessActivity to its layout by finding six views by id and routing clicks on the
 * close and shake-hint views to onClick through debouncing listeners. Those two views are also
 * kept separately so their listeners can be removed. unbind reverses all of this and may run only
 * once.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.CustomImageView;
import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;

public class PlaySuccessActivity_ViewBinding implements Unbinder {
  private PlaySuccessActivity target;

  private View shakeHintView;

  private View closeView;

  @UiThread
  public PlaySuccessActivity_ViewBinding(final PlaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the field name when an id is missing, so every id here must
    // exist in the activity's layout.
    target.mVShakeSuccessHeader = Utils.findRequiredView(source, R.id.mVShakeSuccessHeader, "field 'mVShakeSuccessHeader'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", WrapRecyclerView.class);
    // The view is kept in closeView so that unbind can remove its listener after the activity
    // field is cleared.
    view = Utils.findRequiredView(source, R.id.mIvClose, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.mIvClose, "field 'mIvClose'", CustomImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvShake = Utils.findRequiredViewAsType(source, R.id.mIvShake, "field 'mIvShake'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mLlShakeHint, "field 'mLlShakeHint' and method 'onClick'");
    target.mLlShakeHint = Utils.castView(view, R.id.mLlShakeHint, "field 'mLlShakeHint'", LinearLayout.class);
    shakeHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlResultRoot = Utils.findRequiredViewAsType(source, R.id.mRlResultRoot, "field 'mRlResultRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySuccessActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVShakeSuccessHeader = null;
    target.mRv = null;
    target.mIvClose = null;
    target.mIvShake = null;
    target.mLlShakeHint = null;
    target.mRlResultRoot = null;

    // Listeners are removed through the stored views, since the activity fields are already null
    // at this point.
    closeView.setOnClickListener(null);
    closeView = null;
    shakeHintView.setOnClickListener(null);
    shakeHintView = null;
  }
}
