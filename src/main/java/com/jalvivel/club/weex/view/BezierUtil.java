/*
 * Flies a round image across the activity. doBezierAnimation copies coordinates, size, image URL
 * and duration from JSON into static fields, doAmimation checks them and posts an image load to
 * the main handler, and addCartEvent adds the image to the root view and moves it along a
 * quadratic path. getAnimatorSet separately builds a cubic-path move with shrink and fade. Because
 * the fields are static, a later doBezierAnimation overwrites what getImage and addCartEvent read.
 */
package com.jalvivel.club.weex.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.RoundImageView;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.baseui.view.BaseViewContain;

import org.json.JSONObject;

/**
 * 描述：贝塞尔曲线动画
 */
@SuppressWarnings("all")
public class BezierUtil {

    private static int startX;

    private static int startY;

    private static int endX;

    private static int endY;

    /**
     * Pixel size of the flying view; addCartEvent stops when either is zero or less, as happens
     * with a missing JSON key.
     */
    private static int width;

    private static int height;

    private static String imgUrl;

    /**
     * Milliseconds for addCartEvent's path animation, 300 when the JSON omits it; getAnimatorSet
     * uses MAIN_ANIMATION_DURATION instead.
     */
    private static int duration;

    /** 加购动画时长 */
    public static final int MAIN_ANIMATION_DURATION = 600;

    /**
     * 获得差值动画集合
     *
     * @param view 贝塞尔曲线运动对象
     */
    private static ValueAnimator getBezierValueAnim(ImageView view, float startX, float startY, float endX, float endY) {
        //起始点 start
        PointF startF = new PointF(startX, startY);
        //控制点 center
        PointF centerF = new PointF((startX + endX) / 2, startY / 2);
        //第二个控制点 second
        PointF secondF = new PointF(endX, endY);
        //结束点 end
        PointF endF = new PointF(endX, endY);
        //根据起始点、控制点、结束点，生成差值器
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(centerF, secondF), startF, endF);
        //设置自定义差值器更新位置监听
        valueAnimator.addUpdateListener(new PointAnimatorListener(view));
        // The control points are ((startX+endX)/2, startY/2) and the end point itself: start (100,
        // 800) and end (900, 100) give (500, 400) and (900, 100).
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(MAIN_ANIMATION_DURATION);
        return valueAnimator;
    }

    /**
     * 获取动画的集合
     *
     * @param view 执行动画的view
     * @param startX 起始点的X坐标
     * @param startY 起始点的Y坐标
     * @param endX 结束点的X坐标
     * @param endY 结束点的Y坐标
     * @return 动画集合
     */
    public static AnimatorSet getAnimatorSet(ImageView view, float startX, float startY, float endX, float endY) {
        //透明度动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.5f);
        //缩放动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.1f);
        //缩放动画
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.1f);
        //动画的集合，透明度，缩放
        AnimatorSet innerAnimator = new AnimatorSet();
        //动画时长
        innerAnimator.setDuration(MAIN_ANIMATION_DURATION);
        //设置动画的执行顺序
        innerAnimator.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        // 用于缩放和透明度
        innerAnimator.setTarget(view);

        //设置贝塞尔曲线的动画
        ValueAnimator bezierValueAnimator = getBezierValueAnim(view, startX, startY, endX, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        //用于播放动画
        animatorSet.playTogether(innerAnimator, bezierValueAnimator);
        // Set on the outer set, the interpolator applies to both the fade/scale set and the path
        // animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        return animatorSet;
    }

    /** 根据imgUrl获取图片 */
    static void getImage(Activity activity, ImageView mClickIv) {
        // imgUrl is read at call time, so it reflects the latest doBezierAnimation.
        ImageUtils.loadBitmapAsync(activity, imgUrl, new CartBitmapCallback(activity, mClickIv));
    }

    /** start for cart animation */
    private static void doAmimation(Activity activity, ImageView iv) {
        // addCartEvent casts to BaseActivity to reach the root view, and an empty URL leaves
        // nothing to load, so both cases end here.
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Posting defers the work to the main looper until after this call returns.
        BaseApp.getMainHandler().post(new ImageLoadRunnable(activity, iv));
    }

    /** cart animation */
    public static void doBezierAnimation(BaseActivity activity, JSONObject param, ImageView clickIv) {
        if (param == null) {
            return;
        }
        // optInt gives 0 for missing keys: absent coordinates still pass addCartEvent's checks,
        // while absent width or height do not.
        startX = param.optInt("startX");
        startY = param.optInt("startY");
        endX = param.optInt("endX");
        endY = param.optInt("endY");
        width = param.optInt("width");
        height = param.optInt("height");
        imgUrl = param.optString("imgUrl");
        duration = param.optInt("duration", 300);
        doAmimation(activity, clickIv);
    }

    static PathMeasure mPathMeasure;

    /**
     * 路径上的坐标
     */
    static float[] mCrtPosition = new float[2];

    /**
     * 添加加购动画效果
     */
    static void addCartEvent(Activity activity, Bitmap bitmap, ImageView clickIv) {
        if (bitmap == null) {
            return;
        }

        // For example width 120 with height 0, or a finishing activity, stops here and the bitmap
        // is never shown.
        if (activity == null
                || activity.isDestroyed()
                || activity.isFinishing()
                || startX < 0 || startY < 0
                || endX < 0 || endY < 0
                || width <= 0 || height <= 0) {
            return;
        }

        RoundImageView imageView = new RoundImageView(activity);
        imageView.setRoundAsCircle(true);
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

        BaseViewContain container = ((BaseActivity) activity).getRootView();
        container.addView(imageView, layoutParams);

        //原点
        final int[] startLocation = {startX, startY};
        //当前view在整个窗口的位置
        container.getLocationInWindow(startLocation);
        // 终点
        final int[] endLocation = {endX, endY};

        Path path = new Path();
        path.moveTo(startX, startY);
        //二阶贝塞尔控制点
        int ctrlX = (startX + endX) / 2;
        // Keeping startY makes start (100, 800) and end (900, 100) yield control (500, 800), so
        // the path leaves horizontally and bends toward the end.
        int ctrlY = startY;
        path.quadTo(ctrlX, ctrlY, endX, endY);

        mPathMeasure = new PathMeasure(path, false);
        // The animated value is a distance along the path, from 0 to its length, not a coordinate.
        ValueAnimator va = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        va.setDuration(duration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());

        va.addUpdateListener(new BezierUpdateListener(imageView));
        va.start();

        //动画监听
        va.addListener(new CartAnimationEndListener(container, imageView, clickIv));
    }

}
