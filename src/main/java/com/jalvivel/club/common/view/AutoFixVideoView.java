/*
 * Measures a VideoView so its height always follows its width by a settable ratio.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AutoFixVideoView extends VideoView {

    private float scale = 2.14445f;

    public AutoFixVideoView(Context context) {
        this(context, null);
    }

    public AutoFixVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFixVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; for example, width 400 with scale 1.5 gives round(600.5) =
        // 601.
        int height = Math.round(width * scale + 0.5f);
        setMeasuredDimension(width, height);
    }

    /**
     * The new ratio only applies at the next measure pass.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
