package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's customised PullToRefresh fork (com.handmark.pulltorefresh; no served
 * artifact, see README "Stand-ins"). It holds one refreshable view that fills it; a pull down
 * while that view is at its top, in a mode that allows it, asks the listener to refresh, and the
 * refresh lasts until {@link #h()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Refresh listener (obfuscated {@code d_2}): {@link #a(PullToRefreshBase)} is onRefresh. */
    public interface d_2<V extends View> {
        void a(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private d_2<T> refreshListener;
    private boolean overScrollEnabled = true;
    private boolean scrollingWhileRefreshing;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(d_2<T> listener) {
        this.refreshListener = listener;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        this.overScrollEnabled = enabled;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshing = enabled;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** onRefreshComplete. */
    public final void h() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Any downward move past the touch slop counts; the library drags a header out and
            // needs a pull past its size. PULL_FROM_END never refreshes here, and the over-scroll
            // flag is only stored.
            return event.getY() - downY > touchSlop && pullAllowed();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getY() - downY > touchSlop && pullAllowed() && !refreshing) {
            // No header shows the refresh, and h() only clears this flag.
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.a(this);
            }
        }
        return true;
    }

    private boolean pullAllowed() {
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshableView.canScrollVertically(-1);
    }
}
