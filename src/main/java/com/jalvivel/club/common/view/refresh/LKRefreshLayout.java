/*
 * Adds only the two constructors to SmartRefreshLayout, so every refresh and load-more behavior
 * comes from the library under this type's name.
 */
package com.jalvivel.club.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout (refresh on a pull down, load more at the bottom).
 */
public class LKRefreshLayout extends SmartRefreshLayout {

    public LKRefreshLayout(Context context) {
        super(context);
    }

    public LKRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
