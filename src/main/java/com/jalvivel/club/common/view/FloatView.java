/*
 * Hosts a 60dp image that can be dragged around inside this layout and slides to the nearer side
 * when released. The constructor sizes the image from the screen metrics and places it at the
 * screen width minus its own width. A touch listener moves it under the finger through
 * translation, clamps the vertical position to the parent, and on release animates the horizontal
 * translation to the left or right edge. Quick taps without movement go on to the image's own
 * click handling. Setters expose the click listener, the background and the vertical start
 * position.
 */
package com.jalvivel.club.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.common.tools.ImageUtils;
import com.zaltavel.component.tools.ScreenUtil;

public class FloatView extends RelativeLayout {
    /**
     * Used both as the tap time limit in milliseconds and as the snap animation's duration.
     */
    private static final long CLICK_LIMIT = 200;
    public ImageView mView;
    /**
     * Fraction of the screen height used for the starting vertical position.
     */
    private float mDefaultPlace = 0.5f; // 默认位置
    public int screenWidth;
    public int screenHeight;
    public int mViewWidth;
    private int mTransitionX = 0;
    private int mTransitionY = 0;
    private long mLastDownTime;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtil.getWindowWidth(context);
        screenHeight = ScreenUtil.getWindowHeight(context);
        mViewWidth = (int) ScreenUtil.dip2px(getContext(), 60f);
        mView = new ImageView(context);
        LayoutParams relativeParams = new LayoutParams(mViewWidth, mViewWidth);
        mView.setLayoutParams(relativeParams);
        this.addView(mView);
        // Example: a 1080x1920 screen where dip2px yields 180 gives x = 900 and y = 960 + 90 =
        // 1050.
        mView.setX(screenWidth - mViewWidth);
        mView.setY(screenHeight * mDefaultPlace + mViewWidth / 2);
        mView.setClickable(true);
        mView.setOnTouchListener(touchDragListener);
        mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 手指抬起浮窗停靠屏幕一侧
     */
    private final View.OnTouchListener touchDragListener = new View.OnTouchListener() {
        private int lastPosX;
        private int lastPosY;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;
        private int parentViewHeight;
        private int parentViewWidth;
        private int mTouchSlop;
        private boolean isDrag;

        private final Rect parentLoction = new Rect();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Parent size, its on-screen rectangle and the image's margins are captured on the
            // first touch, while mTouchSlop is still 0, so a later resize of the parent is not
            // picked up.
            if (mTouchSlop == 0) {
                mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                View viewGroup = (View) view.getParent();
                parentViewHeight = viewGroup.getHeight();
                parentViewWidth = viewGroup.getWidth();
                viewGroup.getGlobalVisibleRect(parentLoction);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    leftMargin = marginParams.leftMargin;
                    topMargin = marginParams.topMargin;
                    rightMargin = marginParams.rightMargin;
                    bottomMargin = marginParams.bottomMargin;
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    // Stops the parent from intercepting the gesture, for example to scroll, while
                    // the finger is down.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    lastPosX = (int) event.getX();
                    lastPosY = (int) event.getY();
                    mLastDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only after the finger moves farther than the touch slop from
                    // the down point; after that, every move updates the position.
                    if (Math.abs(event.getX() - lastPosX) > mTouchSlop || Math.abs(event.getY() - lastPosY) > mTouchSlop) {
                        isDrag = true;
                    }
                    if (isDrag) {
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        // Raw screen coordinates are shifted into the parent's frame, then
                        // translation is set so the view's centre sits under the finger. Example:
                        // parent top 100, rawY 600, height 180, top 0, topMargin 0 gives top = 500
                        // - 90 = 410.
                        rawX = rawX - parentLoction.left;
                        rawY = rawY - parentLoction.top;
                        int width = view.getWidth();
                        int height = view.getHeight();
                        int left = rawX - width / 2 - view.getLeft() - leftMargin;
                        int top = rawY - height / 2 - view.getTop() - topMargin;
                        int bttom = view.getTop();
                        // Only vertical movement is clamped to the parent; horizontal overflow is
                        // undone by the snap on release.
                        if (top + height + bottomMargin + bttom > parentViewHeight) { // 上下边界限制
                            top = parentViewHeight - height - view.getTop() - bottomMargin;
                        }
                        if (top + bttom - topMargin < 0) {
                            top = -view.getTop() + topMargin;
                        }
                        view.setTranslationX(left);
                        view.setTranslationY(top);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long times = System.currentTimeMillis() - mLastDownTime;
                    // A press shorter than CLICK_LIMIT with no drag skips the snap and the
                    // pressed-state reset, leaving the tap to the image's click handling.
                    if (isDrag || times >= CLICK_LIMIT) {// 当从点击到抬起用时小于200ms时，不移动位置，防止点击事件无效
                        doPullOverAnimation(view);
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        // 取消按压状态
                        view.setPressed(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    doPullOverAnimation(view);
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    // 取消按压状态
                    view.setPressed(false);
                    break;
            }
            // Returning true while dragging consumes the event, so the ImageView's own touch
            // handling and click do not run; returning false lets taps through.
            return isDrag;
        }

        private void doPullOverAnimation(View view) {
            ObjectAnimator moveTranslationX;
            // Snaps to whichever half of the parent holds the view's centre. Example: parent width
            // 1080, view 180, left 0, translationX 700 gives a centre of 790, which is over 540,
            // so the target is 1080 - 180 = 900.
            if (view.getTranslationX() + view.getWidth() / 2 + view.getLeft() > parentViewWidth / 2) {
                mTransitionX = parentViewWidth - view.getWidth() - view.getLeft() - rightMargin;
                moveTranslationX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), mTransitionX);
            } else {
                mTransitionX = -view.getLeft() + leftMargin;
                moveTranslationX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), mTransitionX);
            }
            mTransitionY = (int) view.getTranslationY();
            moveTranslationX.setDuration(CLICK_LIMIT);
            moveTranslationX.start();
        }
    };

    /**
     * 设置浮窗的纵向位置
     *
     * @param originH 占整个屏幕高度的比例, <=0 时不做处理
     */
    public void setOriginPlace(float originH) {
        if (originH <= 0) {
            return;
        }
        this.mDefaultPlace = originH;
        mView.setX(screenWidth - mViewWidth);
        // Example: originH 0.25, screen height 2000 and a 180px view give y = 500 - 90 = 410.
        mView.setY(screenHeight * mDefaultPlace - mViewWidth / 2);
    }


    public void setClickListener(OnClickListener clickListener) {
        if (mView != null) {
            mView.setOnClickListener(clickListener);
        }
    }

    public void setViewBackgroundResource(int resourceId) {
        if (mView != null) {
            mView.setBackgroundResource(resourceId);
        }
    }

    /**
     * Passes the URL and the image view to ImageUtils.loadImage, whereas the int overload sets the
     * view's background.
     */
    public void setViewBackgroundResource(String imageUrl) {
        if (mView != null) {
            ImageUtils.loadImage(imageUrl, mView);
        }
    }
}
