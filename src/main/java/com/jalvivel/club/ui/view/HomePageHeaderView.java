/*
 * Renders a page header with a title, a large vertical star-and-point group and a compact
 * horizontal star-and-point row, and animates between the two as the host page scrolls. The host
 * feeds animateOnScroll a progress value, which shrinks the title and fades and shrinks the
 * vertical group. Once the group is fully gone, a shared 200 ms alpha animator swaps in the
 * horizontal row, and when used in Weex the content also shifts by up to 12 dp. setPoint writes
 * the same point text into both rows and, after the first call, animates the change on one of
 * them. hideStar also switches off the star part of the scroll handling.
 */
package com.jalvivel.club.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.NumberFormatUtils;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.tools.ScreenUtil;

public final class HomePageHeaderView extends FrameLayout {
    /**
     * When true, animateOnScroll leaves the vertical group and the horizontal row untouched; set
     * by hideStar.
     */
    private boolean hideStar;
    private View mVerticalStarAndPointView;
    private ImageView ivStar;
    private LKTextView tvPoint;
    private ImageView ivHorizontalStar;
    private LKTextView tvHorizontalPoint;
    /**
     * Defaults to true, so animateOnScroll scrolls the content unless setUsedInWeex(false) is
     * called.
     */
    private boolean isUsedInWeex = true;
    /**
     * Cleared by the first setPoint call, which writes the text without a number animation.
     */
    private boolean isFirstSetPoint = true;
    private LKTextView tvTitle;

    public HomePageHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Upper bound for the vertical scroll offset, 12 dp converted to pixels in init; scrollTo
     * clamps every offset to 0..mMaxScrollY.
     */
    private int mMaxScrollY;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_page_header, this);
        mVerticalStarAndPointView = findViewById(R.id.ll_vertical_star_and_point);
        ivStar = findViewById(R.id.iv_star);
        tvPoint = findViewById(R.id.tv_point);
        ivHorizontalStar = findViewById(R.id.iv_horizontal_star);
        tvHorizontalPoint = findViewById(R.id.tv_horizontal_point);
        tvTitle = findViewById(R.id.tv_title);
        //最大滚动距离
        mMaxScrollY = (int) ScreenUtil.dip2px(context, 12f);
        // Pivots depend on measured sizes, which exist only after layout, so they are set in a
        // posted runnable: the title scales from its left edge and the vertical group shrinks
        // toward the middle of its right edge.
        post(new Runnable() {
            @Override
            public void run() {
                tvTitle.setPivotX(0);
                mVerticalStarAndPointView.setPivotX(mVerticalStarAndPointView.getMeasuredWidth());
                mVerticalStarAndPointView.setPivotY(mVerticalStarAndPointView.getMeasuredHeight() / 2);
            }
        });
    }

    private void playHorizontalStarAnim(boolean enterAnim) {
        // The animator is built lazily on first use and then reused; its 0 to 1 value is written
        // straight into the alpha of both horizontal views.
        if (mHorizontalStarAnim == null) {
            mHorizontalStarAnim = ValueAnimator.ofFloat(0, 1f);
            mHorizontalStarAnim.setInterpolator(new LinearInterpolator());
            mHorizontalStarAnim.setDuration(200);
            mHorizontalStarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    ivHorizontalStar.setAlpha(alpha);
                    tvHorizontalPoint.setAlpha(alpha);
                }
            });
        }

        // While an animation runs, any new request is dropped rather than queued, so the current
        // direction finishes first.
        if (mHorizontalStarAnim.isRunning()) {
            return;
        }

        // Checking the star's alpha avoids restarting from 0 when the row is already shown, or
        // reversing from 1 when it is already hidden; reverse plays the value from 1 down to 0.
        if (enterAnim) {
            if (ivHorizontalStar.getAlpha() == 1f) {
                return;
            }
            mHorizontalStarAnim.start();
        } else {
            if (ivHorizontalStar.getAlpha() == 0f) {
                return;
            }
            mHorizontalStarAnim.reverse();
        }
    }

    private ValueAnimator mHorizontalStarAnim;

    /**
     * 根据HomePageHeader的scrollY抽象的互相对应的scrollProgress，来计算各View的动画属性
     *
     * scrollProgress范围[0,1]
     */
    public void animateOnScroll(float scrollProgress) {
        // Clamps progress to 0..1. For example, 0.5 gives a title scale of 1 - 0.33 * 0.5 = 0.835,
        // a group scale and alpha of 0.5, and a scroll offset of half of mMaxScrollY.
        scrollProgress = Math.min(1, Math.max(0, scrollProgress));

        //处理标题缩放
        float v = 1 - 0.33f * scrollProgress;
        tvTitle.setScaleX(v);
        tvTitle.setScaleY(v);

        //处理云朵文案、图标的缩放、透明度
        if (!hideStar) {
            v = 1 - scrollProgress;
            mVerticalStarAndPointView.setScaleX(v);
            mVerticalStarAndPointView.setScaleY(v);
            mVerticalStarAndPointView.setAlpha(v);
            // v reaches 0 only when progress is exactly 1, so the horizontal row appears only at
            // full collapse and starts fading out as soon as the user scrolls back.
            if (v == 0) {
                playHorizontalStarAnim(true);
            } else if (v > 0) {
                playHorizontalStarAnim(false);
            }
        }

        //weex内需要做一点位移
        if (isUsedInWeex) {
            // Goes through the overridden scrollTo, so the offset is clamped again.
            scrollTo(0, (int) (mMaxScrollY * scrollProgress));
        }
    }

    public void compatStatusBar(Context context) {
        //解决沉浸式状态栏适配，Activity需继承BaseActivity
        if (context instanceof BaseActivity) {
            View statusBar = findViewById(R.id.v_home_status_bar);
            ((BaseActivity) context).setStatusBarDoNotHaveTitle(statusBar);
        }
    }

    public void hideStar(boolean hide) {
        hideStar = hide;
        // INVISIBLE keeps the views' space in the layout, so hiding the star does not shift the
        // title or the other children.
        int visibility = hide ? View.INVISIBLE : View.VISIBLE;
        ivStar.setVisibility(visibility);
        tvPoint.setVisibility(visibility);
        ivHorizontalStar.setVisibility(visibility);
        tvHorizontalPoint.setVisibility(visibility);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here applies to every caller, not only animateOnScroll, so the content never
        // scrolls outside 0..mMaxScrollY.
        if (y > mMaxScrollY) {
            y = mMaxScrollY;
        } else if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    /**
     * All four point and star views share the one listener, so a tap on either row has the same
     * effect.
     */
    public void setOnPointClickListener(OnClickListener listener) {
        tvPoint.setOnClickListener(listener);
        ivStar.setOnClickListener(listener);
        tvHorizontalPoint.setOnClickListener(listener);
        ivHorizontalStar.setOnClickListener(listener);
    }

    public void setPoint(String tempPoint) {
        tempPoint = CommonUtils.defaultIfEmpty(tempPoint, "");
        if (isFirstSetPoint) {  //此处无需动画
            isFirstSetPoint = false;
            tvPoint.setText(tempPoint);
            tvHorizontalPoint.setText(tempPoint);
        } else {  //此处需要加数字动画
            String oldPointText = tvPoint.getText().toString();
            // An unchanged value returns early, so no animation is restarted.
            if (tempPoint.equals(oldPointText)) {
                return;
            }

            // Text that does not parse as an int falls back to -1 and is shown as plain text in
            // both views with no animation; a literal "-1" takes the same path.
            int newPoint = NumberFormatUtils.parseIntOrDefault(tempPoint, -1);
            if (newPoint == -1) {
                tvPoint.setText(tempPoint);
                tvHorizontalPoint.setText(tempPoint);
                return;
            }

            // An unparsable old value starts the count from 0. tvPoint is checked first, then
            // tvHorizontalPoint: the first one whose own alpha is above 0 is animated from the old
            // to the new number with arguments 500 and 0, and the other view gets the final text
            // directly. If both alphas are 0, neither text changes.
            int oldPoint = NumberFormatUtils.parseIntOrDefault(oldPointText, 0);
            if (tvPoint.getAlpha() > 0) {
                tvHorizontalPoint.setText(tempPoint);
                AnimationUtils2.animateNumber(tvPoint, oldPoint, newPoint, 500, 0);
            } else if (tvHorizontalPoint.getAlpha() > 0) {
                tvPoint.setText(tempPoint);
                AnimationUtils2.animateNumber(tvHorizontalPoint, oldPoint, newPoint, 500, 0);
            }
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(CommonUtils.defaultIfEmpty(title, ""));
    }

    /**
     * 是否weex内使用
     */
    public void setUsedInWeex(boolean usedInWeex) {
        // Turning this off stops animateOnScroll from scrolling the content, but an offset already
        // applied stays in place.
        this.isUsedInWeex = usedInWeex;
    }
}
