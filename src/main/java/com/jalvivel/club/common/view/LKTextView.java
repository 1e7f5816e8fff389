/*
 * Adds a bold switch on top of AppCompatTextView. It uses fake bold on the paint, so any typeface
 * can be emboldened, even one that has no bold style.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in its layouts and bindings.
 */
public class LKTextView extends AppCompatTextView {

    public LKTextView(Context context) {
        super(context);
    }

    public LKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the text bold or regular (the category titles of the home page). */
    public void setBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }
}
