/*
 * Base holder that records the view type it was made for and builds its page view in createView,
 * which AbsPageAdapter calls once for each new view.
 */
package com.jalvivel.club.common.view.viewpager;

import android.view.View;

import com.jalvivel.club.ui.base.BaseActivity;

public abstract class AbsPageViewHolder {
    public int mViewType;

    public AbsPageViewHolder(int viewType) {
        mViewType = viewType;
    }

    /**
     * 创建视图
     *
     * @param activity
     * @return
     */
    public abstract View createView(BaseActivity activity);

}
