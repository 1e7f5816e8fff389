/*
 * Debounced click handler for the confirm text, created by GuideActivity_ViewBinding; doClick
 * passes the view to GuideActivity.onClick, whose id check routes it to exitGuide.
 */
package com.jalvivel.club.ui.home.guide;

import butterknife.internal.DebouncingOnClickListener;

class GuideSureClickListener extends DebouncingOnClickListener {


	final GuideActivity activity;
	final GuideActivity_ViewBinding binding;

	GuideSureClickListener(final GuideActivity_ViewBinding guideactivity_viewbinding, final GuideActivity guideactivity)
	{
		super();
		binding = guideactivity_viewbinding;
		activity = guideactivity;
	}

	@Override
	public void doClick(android.view.View view)
	{
		activity.onClick(view);
	}
}
