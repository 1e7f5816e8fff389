/*
 * Binds PlayFailActivity's view fields to the layout by id and wires three clickable views to
 * debouncing listeners that call the activity's onClick. The constructor fills the fields; unbind
 * clears them and detaches the listeners. The three listener views are kept in fields so that
 * unbind can reach them, and unbind can run once, since a second call finds target null and
 * throws.
 */
package com.jalvivel.club.ui.shake.fail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.CustomImageView;

public class PlayFailActivity_ViewBinding implements Unbinder {
  private PlayFailActivity target;

  private View closeView;
  private View shakeHintView;
  private View gpsHintView;

  @UiThread
  public PlayFailActivity_ViewBinding(final PlayFailActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing from the layout; castView then checks the
    // view's type.
    view = Utils.findRequiredView(source, R.id.mIvClose, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.mIvClose, "field 'mIvClose'", CustomImageView.class);
    this.closeView = view;
    // Each listener gets this binding and the target, but its click uses only the target.
    view.setOnClickListener(new CloseClickListener(this, target));

    // Views without clicks are found and cast in one call.
    target.mTvFailReason = Utils.findRequiredViewAsType(source, R.id.mTvFailReason, "field 'mTvFailReason'", TextView.class);
    target.mTvEggPayBack = Utils.findRequiredViewAsType(source, R.id.mTvEggPayBack, "field 'mTvEggPayBack'", TextView.class);
    target.mLlFail = Utils.findRequiredViewAsType(source, R.id.mLlFail, "field 'mLlFail'", LinearLayout.class);
    target.mIvShake = Utils.findRequiredViewAsType(source, R.id.mIvShake, "field 'mIvShake'", ImageView.class);

    // Same find, cast and listener steps as the close view.
    view = Utils.findRequiredView(source, R.id.mLlShakeHint, "field 'mLlShakeHint' and method 'onClick'");
    target.mLlShakeHint = Utils.castView(view, R.id.mLlShakeHint, "field 'mLlShakeHint'", LinearLayout.class);
    this.shakeHintView = view;
    view.setOnClickListener(new ShakeHintClickListener(this, target));

    target.mRlResultRoot = Utils.findRequiredViewAsType(source, R.id.mRlResultRoot, "field 'mRlResultRoot'", RelativeLayout.class);
    target.mLlShakeHintRoot = Utils.findRequiredViewAsType(source, R.id.mLlShakeHintRoot, "field 'mLlShakeHintRoot'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.mRLHintOpenGPS, "field 'mRLHintOpenGPS' and method 'onClick'");
    target.mRLHintOpenGPS = Utils.castView(view, R.id.mRLHintOpenGPS, "field 'mRLHintOpenGPS'", RelativeLayout.class);
    this.gpsHintView = view;
    view.setOnClickListener(new GpsHintClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw above.
    this.target = null;

    target.mIvClose = null;
    target.mTvFailReason = null;
    target.mTvEggPayBack = null;
    target.mLlFail = null;
    target.mIvShake = null;
    target.mLlShakeHint = null;
    target.mRlResultRoot = null;
    target.mLlShakeHintRoot = null;
    target.mRLHintOpenGPS = null;

    // Detaching listeners drops their references to the activity.
    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.shakeHintView.setOnClickListener(null);
    this.shakeHintView = null;
    this.gpsHintView.setOnClickListener(null);
    this.gpsHintView = null;
  }
}
