/*
 * Image view whose only addition is setRoundCorner, which passes a radius to a helper from the
 * banner library.
 */
package com.jalvivel.club.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zhpan.bannerview.c.c_2;

public class CornerImageView extends AppCompatImageView {
    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundCorner(int radius) {
        // Below Lollipop the helper is never created, so the call leaves the image unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new c_2(this).a(radius);
        }
    }
}
