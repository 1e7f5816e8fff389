/*
 * Row of dot images marking the current page of a pager. initIndicatorItems rebuilds the row for a
 * page count, and onPageSelected swaps drawables so the selected position shows the selected dot.
 * The num field ties the two together.
 */
package com.zaltavel.component.share.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltavel.component.share.R;

public class MyPageIndicator extends LinearLayout {

    //指示器圆点个数
    private int num;

    public MyPageIndicator(Context context) {
        this(context, null);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the old dots before rebuilding. A count of 0 or 1 hides the view and adds no dots.
     */
    public void initIndicatorItems(int num) {
        removeAllViews();
        this.num = num;
        if(num <= 1) {
            setVisibility(View.GONE);
            return;
        }

        ImageView imageView;
        for (int i = 0; i < num; i++) {
            imageView = new ImageView(getContext());
            // Every dot starts with the selected drawable until onPageSelected is first called.
            imageView.setImageResource(R.drawable.share_dot_selected);
            imageView.setPadding(10,0,10,0);
            addView(imageView);
        }
    }

    /**
     * 改变指示器样式
     * @param position 第几个
     */
    public void onPageSelected(int position) {
        // Loops over num rather than the child count. When num <= 1 no children exist, so
        // getChildAt returns null, which the null check handles.
        for (int i = 0; i < this.num; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if(imageView != null) {
                // A position outside 0..num-1 matches no dot, so every dot becomes unselected.
                if (i == position) {
                    imageView.setImageResource(R.drawable.share_dot_selected);
                } else {
                    imageView.setImageResource(R.drawable.share_dot_unselected);
                }
            }
        }
    }


}
