/*
 * Debounced click handler for the skip text, installed by GuideActivity_ViewBinding; doClick hands
 * the view to GuideActivity.onClick, which matches its id and calls exitGuide.
 */
package com.jalvivel.club.ui.home.guide;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuideIgnoreClickListener extends DebouncingOnClickListener {

	final GuideActivity activity;
	final GuideActivity_ViewBinding binding;

	GuideIgnoreClickListener(GuideActivity_ViewBinding guideActivity_ViewBinding, GuideActivity guideActivity) {
		binding = guideActivity_ViewBinding;
		activity = guideActivity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}

}
