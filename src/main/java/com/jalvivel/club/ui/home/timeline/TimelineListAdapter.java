/*
 * Adapter for timeline rows holding PrivilegeInfo items. Each row inflates item_home_timeline and
 * is wrapped in a TimelineViewHolder built with the adapter's context. The adapter also keeps the
 * category id set by HomeTimelineFragment and exposes it through getCategoryId.
 */
package com.jalvivel.club.ui.home.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.recycleview.AbsRecyclerViewAdapter;
import com.jalvivel.club.model.home.bean.PrivilegeInfo;

public final class TimelineListAdapter extends AbsRecyclerViewAdapter<PrivilegeInfo> {
	
	
	public TimelineListAdapter(Context context) {
		super(context);
	}
	
	private int categoryId;
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	public int getCategoryId() {
		return categoryId;
	}
	
	@NonNull
	@Override
	public AbsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(mContext).inflate(R.layout.item_home_timeline, parent, false);
		return new TimelineViewHolder(mContext, item);
	}
	
	@Override
	protected boolean shouldFilterSameData() {
		// Returning true opts into the base adapter's same-data filtering.
		return true;
	}
}
