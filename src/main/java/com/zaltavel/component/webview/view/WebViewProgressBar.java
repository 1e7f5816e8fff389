/*
 * Draws a horizontal bar whose filled width chases a 0–100 target set through setProgress.
 * setProgress clamps the value and restarts one shared FlingRunnable. On each frame the runnable
 * moves progressWidth by a growing step, recomputes crtProgress, invalidates and reposts itself
 * every 10 ms, and onDraw paints the ColorDrawable up to that width with the alpha held in
 * targetAlpha. With a target of 100 the bar fades near the right edge and hides 50 ms after
 * filling, while a lower target jumps back without animation.
 */
package com.zaltavel.component.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * WebView进度条
 */
public class WebViewProgressBar extends View {
    /**
     * 动画刷新间隔（毫秒）及开始渐隐的剩余宽度（像素）
     */
    private static final int POST_INTERVAL   = 10, ALPHA_PX = 60;
    /**
     * 颜色drawable
     */
    private ColorDrawable colorDrawable;
    /**
     * 实际绘制进度宽度
     */
    private int progressWidth;
    /**
     * Created on the first setProgress and reused; its pending frames are removed before each
     * restart so two frame chains never run at once.
     */
    private FlingRunnable flingRunnable;
    /**
     * 目标进度
     */
    private int targetProgress;
    /**
     * 当前进度
     */
    private int crtProgress;
    /**
     * Drawable透明度，0~255
     */
    private int targetAlpha, colorAlpha;
    /**
     * 上次绘制的宽度
     */
    private int drawWidth;

    public WebViewProgressBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setProgressColor(0xff3b9bff, false);
    }

    /** 设置进度条的透明度，值的范围为0（完全透明）到255（完全不透明） */
    private void setProgressAlpha(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        // Only stored here; onDraw applies it to the drawable on the next draw.
        targetAlpha = alpha;
    }

    public int getProgress(){
        return crtProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorDrawable == null) {
            return;
        }
        // Remembered so run can tell whether the full width has already been painted.
        drawWidth = progressWidth;
        if (colorAlpha != targetAlpha) {
            colorDrawable.setAlpha(targetAlpha);
            colorAlpha = targetAlpha;
        }
        colorDrawable.setBounds(0, 0, drawWidth, getHeight());
        colorDrawable.draw(canvas);
    }

    public void setProgress(int progress) {
        // 校正参数
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        // An unchanged target returns early, leaving any running animation as is.
        if (progress == targetProgress) {
            return;
        }

        // Decided before targetProgress is overwritten, since it compares against the old target.
        boolean reverse = progress < targetProgress;
        targetProgress = progress;

        if (flingRunnable == null) {
            flingRunnable = new FlingRunnable();
        } else {
            removeCallbacks(flingRunnable);
        }
        flingRunnable.startFling(reverse);
    }

    /*
     * 设置进度的颜色及透明度，对应颜色值的alpha决定透明度（0~255）
     */
    public void setProgressColor(@ColorInt int color, boolean animate) {
        if (colorDrawable == null) {
            colorDrawable = new ColorDrawable(color);
        } else {
            colorDrawable.setColor(color);
        }
        // Alpha comes from the color's alpha byte and is copied to targetAlpha, so onDraw does not
        // reset it.
        colorAlpha = colorDrawable.getAlpha();
        setProgressAlpha(colorAlpha);
        if (animate) {
            invalidate();
        }
    }

    /**
     * 调整进度条
     */
    private class FlingRunnable implements Runnable {
        int speed = 1, targetWidth = 0;

        @Override
        public void run() {
            int width = getWidth();
            // Before layout the frame chain stops without reposting; it restarts only on the next
            // setProgress.
            if (width <= 0) {
                return;
            }

            if (progressWidth < targetWidth) {
                // 需要向前滚动的还未到达目标宽度
                int subWidth = width - progressWidth;
                if (targetProgress == 100 && subWidth < ALPHA_PX) {
                    // 需要隐藏的时候才减速
                    speed = 1;
                    // Example: 30 px left gives 30 * 255 / 60 = 127; the floor keeps at least 50.
                    int alpha = subWidth * 255 / ALPHA_PX;
                    setProgressAlpha(Math.max(alpha, 50));
                } else {
                    // 渐进加速
                    speed++;
                }
            } else {
                // 已到达目标宽度，缓慢前进
                speed = crtProgress < 50 ? 2 : 1;
            }
            progressWidth += speed;
            if (progressWidth > width) {
                progressWidth = width;
            }

            // Example: width 1000 and progressWidth 450 give 45.
            int progress = (progressWidth * 100) / width;
            // Returning without a repost ends the chain, leaving crtProgress at its previous value
            // until the next setProgress.
            if (width - progressWidth < ALPHA_PX && progress > targetProgress) {
                // 快接近满且超过目标进度时，停下等待
                speed = 1;
                return;
            }
            crtProgress = progress;

            if (progressWidth < width) {
                invalidate();
                postOnAnimationDelayed(this, POST_INTERVAL);
            } else {
                // If the last frame at full width was not drawn yet, one more invalidate paints it
                // before ending.
                if (drawWidth != width) {
                    progressWidth = width;
                    invalidate();
                }
                endFling();
            }
        }

        public void startFling(boolean reverse) {
            // A hidden bar restarts from zero at full opacity.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                setProgressAlpha(255);
                progressWidth = 0;
            }

            // Example: width 1000 and target 30 give 300 px; before layout this is 0.
            targetWidth = getWidth() * targetProgress / 100;

            // 后退，没有动画
            if (reverse) {
                setProgressAlpha(255);
                progressWidth = targetWidth;
            }

            postOnAnimation(this);
        }

        public void endFling() {
            removeCallbacks(this);
            // Hides only if the target is still 100 after 50 ms, so a newer lower target keeps the
            // bar visible.
            postOnAnimationDelayed(new Runnable() {
                @Override
                public void run() {
                    if (targetProgress == 100) {
                        setVisibility(GONE);
                    }
                }
            }, 50);
        }
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
