/*
 * Keeps the text on one line and, after every layout and every text change, steps the size down
 * one pixel at a time from the construction-time size until the text fits the inner width or
 * reaches 8 px.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that shrinks its text size until the text fits its width.
 */
public class AutoSizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_PX = 8f;

    private float maxTextSize;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Taken once, after super has applied the XML attributes; later setTextSize calls,
        // including the ones made here, never raise this ceiling.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, so text set then is fitted only when onLayout
        // runs.
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        // Each fit starts again from the largest size, so the text grows back when it gets
        // shorter.
        getPaint().setTextSize(size);
        // Example: at a 40 px maximum, a text 300 px wide in a 240 px box shrinks roughly in
        // proportion and stops near 32 px, where it measures about 240.
        while (size > MIN_TEXT_SIZE_PX && getPaint().measureText(text) > width) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        // setTextSize requests a new layout, which calls fitText again, so calling it only on a
        // real change keeps layout from looping.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
