package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served; see README "Stand-ins"). It lays its content
 * out as a FrameLayout. A pull down while the content is at its top asks the listener to refresh;
 * a pull up while the content is at its bottom asks it to load more, when loading more is enabled
 * (with auto load-more, reaching the bottom by scrolling is enough). One refresh or load-more runs
 * at a time, until {@link #finishRefresh(int)} or {@link #finishLoadMore(int)}.
 */
public class SmartRefreshLayout extends FrameLayout implements l {

    private d_2 listener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(d_2 listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Here the delay is ignored and the flag clears at once, as finishLoadMore does;
     * SmartRefreshLayout waits that many milliseconds before it ends the refresh.
     */
    public SmartRefreshLayout finishRefresh(int delayed) {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = content();
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                return true;
            }
            if (dy < -touchSlop && content != null && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy > touchSlop) {
                    refresh();
                } else if (dy < -touchSlop) {
                    loadMore();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (enableAutoLoadMore && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void refresh() {
        if (listener != null && !refreshing && !loading) {
            refreshing = true;
            listener.b(this);
        }
    }

    private void loadMore() {
        if (listener != null && enableLoadMore && !refreshing && !loading) {
            loading = true;
            listener.a(this);
        }
    }
}
