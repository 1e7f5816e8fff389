/*
 * Adapts the view's click to a no-argument ClickTagListener, so callers learn only that the ad
 * frame was clicked; a null listener removes the click handler.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of a floating ad: a click on it goes to its {@link ClickTagListener}.
 */
public class FloatingAdsLayout extends FrameLayout {

    public interface ClickTagListener {
        void onClick();
    }

    public FloatingAdsLayout(Context context) {
        super(context);
    }

    public FloatingAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickTagListener(final ClickTagListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is not passed on; the anonymous listener only forwards to the
                // captured listener.
                listener.onClick();
            }
        });
    }
}
