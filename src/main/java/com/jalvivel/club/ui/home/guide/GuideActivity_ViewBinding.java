/*
 * Wires GuideActivity's views for ButterKnife. The constructor looks up each required view by id
 * and casts it into the activity's field. It also puts debouncing click listeners on the skip and
 * confirm text, and these forward to GuideActivity.onClick. unbind reverses this and may run only
 * once.
 */
package com.jalvivel.club.ui.home.guide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class GuideActivity_ViewBinding implements Unbinder {
	private GuideActivity target;
	
	@UiThread
	public GuideActivity_ViewBinding(GuideActivity target, View source) {
		this.target = target;

		// Each lookup fails with the quoted field description if the layout lacks the id.
		View view = Utils.findRequiredView(source, R.id.mGuideActivityIgnore, "field 'mGuideActivityIgnore' and method 'onClick'");
		target.mGuideActivityIgnore = Utils.castView(view, R.id.mGuideActivityIgnore, "field 'mGuideActivityIgnore'", TextView.class);
		// Kept so unbind can detach the listener, since the target field itself is nulled.
		view2 = view;
		view.setOnClickListener(new GuideIgnoreClickListener(this, target));
		target.mVpGuideSpotImgs = Utils.findRequiredViewAsType(source, R.id.mVpGuideSpotImgs, "field 'mVpGuideSpotImgs'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.mGuideActivitySure, "field 'mGuideActivitySure' and method 'onClick'");
		target.mGuideActivitySure = Utils.castView(view, R.id.mGuideActivitySure, "field 'mGuideActivitySure'", TextView.class);
		view3 = view;
		view.setOnClickListener(new GuideSureClickListener(this, target));
		target.mVGuidePoints = Utils.findRequiredViewAsType(source, R.id.mVGuidePoints, "field 'mVGuidePoints'", LinearLayout.class);
		target.mVRootView = Utils.findRequiredViewAsType(source, R.id.mVRootView, "field 'mVRootView'", RelativeLayout.class);
	}
	@Override
	public void unbind() {
		GuideActivity target = this.target;
		if (target == null) {
			// A second unbind finds target already null and throws here.
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.target = null;

		// Listeners are removed through the stored views, not the target fields, which are cleared
		// next.
		this.view2.setOnClickListener(null);
		this.view3.setOnClickListener(null);
		target.mGuideActivityIgnore = null;
		target.mVpGuideSpotImgs = null;
		target.mGuideActivitySure = null;
		target.mVGuidePoints = null;
		target.mVRootView = null;
	}
	private View view2;
	private View view3;
}
