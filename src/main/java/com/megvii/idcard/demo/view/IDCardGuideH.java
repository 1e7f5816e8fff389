package com.megvii.idcard.demo.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The card outline of the horizontal scan screen: the card-shaped box spans most of the view's
 * height.
 */
public class IDCardGuideH extends IDCardGuide {

    public IDCardGuideH(Context context) {
        super(context);
    }

    public IDCardGuideH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RectF getBox(int width, int height) {
        float boxHeight = height * 0.75f;
        float boxWidth = boxHeight * CARD_RATIO;
        float left = (width - boxWidth) / 2;
        float top = (height - boxHeight) / 2;
        return new RectF(left, top, left + boxWidth, top + boxHeight);
    }
}
