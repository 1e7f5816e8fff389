/*
 * Hosts a page's title bar and a status-bar spacer view, finding them among its own children and
 * adjusting them. init() must run after the layout holding the title views has been inflated into
 * this container: it binds the child views and sizes the spacer by the status bar height. Until
 * then every view field is null, and most setters quietly do nothing. The status bar height is
 * read once and kept in a static field shared by all instances. Title text, image, right-side
 * buttons and colors are then changed through the public setters; setTitleBg animates the color
 * change and hands the icon tint to setStatusBarDark.
 */
package com.zaltavel.component.baseui.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.image.SafeImageLoad;
import com.zaltavel.component.baseui.R;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.SystemBarUtil;
import com.zaltavel.component.tools.TintStateBarUtil;

/**
 * 基本 View 容器
 */
public class BaseViewContain extends RelativeLayout {

    /**
     * Sentinel for a height that has not been computed yet or has no override.
     */
    public static final int UNDEFINED = -1;

    /**
     * 状态栏高度
     */
    public static int mStatusBarHeight = UNDEFINED;

    private ImageView mIvBaseTitle;
    private TextView mTvBaseTitle;
    /**
     * A CustomImageView, so that setTitleBg can tint the back icon through its normal-state
     * filter.
     */
    private CustomImageView mVTitleBack;
    /**
     * Text-style right button, bound from the mBtTitleRightIcon id.
     */
    private TextView mVTitleRightIcon;
    private View mVBaseTitleRightHint;
    private View mVBaseTitleLine;
    /**
     * Spacer above the title bar that initView grows by the status bar height.
     */
    private View mVBaseTitleStateBar;
    private RelativeLayout mRlBaseTitle;
    private ImageView mIvTitleRightIcon;
    private ImageView mIvTitleRightIconAdd;

    private boolean mStatusBarDark = false;
    /**
     * Remembered so that initView re-applies a visibility requested before init ran.
     */
    private boolean mIsTitleVisible = true;
    private int mWidth;
    /**
     * One-shot override for the title height used by setTitleSupportStatusBar; it is reset to
     * UNDEFINED after each use.
     */
    private int mOriginTitleHeight = UNDEFINED;

    public BaseViewContain(Context context) {
        super(context);
        // Being clickable makes this container consume touches on its empty areas instead of
        // passing them to views behind it. setWillNotDraw skips this view's own drawing, since
        // only its children draw.
        setClickable(true);
        setWillNotDraw(true);
    }

    public BaseViewContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setWillNotDraw(true);
    }

    public BaseViewContain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setWillNotDraw(true);
    }

    /**
     * On API 19 and later, the left, top and right insets are cleared before the default handling,
     * so fitting system windows pads only the bottom. The title area then reaches under the status
     * bar, and the spacer view fills that gap. The method is final, so subclasses cannot change
     * this.
     */
    @Override
    public final boolean fitSystemWindows(Rect insets) {
        // 只保留底部的系统窗口留白
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        return super.fitSystemWindows(insets);
    }

    /**
     * Returns 0 before init binds the title bar. After that it reads the color straight from the
     * bar's background, which must be a ColorDrawable for the cast to succeed.
     */
    public Integer getBaseTitleBackgroundColor() {
        Integer colorId = 0;
        if (mRlBaseTitle != null) {
            colorId = ((ColorDrawable) mRlBaseTitle.getBackground()).getColor();
        }
        return colorId;
    }

    /**
     * 获取状态栏的高度，细节信息可以查看：{@link SystemBarUtil#getStatusBarHeight(Context)}
     *
     * @return 状态栏的高度
     */
    public int getStatusBarHeight(){
        // Computed on first need and cached in the static field, so every instance reuses the
        // first value read.
        if (mStatusBarHeight == UNDEFINED) {
            mStatusBarHeight = SystemBarUtil.getStatusBarHeight(getContext());
        }
        return mStatusBarHeight;
    }

    public RelativeLayout getTitleView() {
        return mRlBaseTitle;
    }

    /**
     * 初始化
     */
    public void init() {
        // Order matters: bindView uses findViewById, so the children must already exist, and the
        // views must be bound before initView sizes the spacer and applies the stored title
        // visibility.
        mWidth = ScreenUtil.getWindowWidth(getContext());
        bindView();
        initView();
    }

    public void setBaseActivityLeftButtonVisible(int visibility) {
        if (mVTitleBack != null) {
            mVTitleBack.setVisibility(visibility);
        }
    }

    /**
     * 设置是否显示 Title
     */
    public void setBaseTitleVisibility(boolean visibility) {
        if (mRlBaseTitle != null) {
            mRlBaseTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题栏左侧按钮图片
     */
    public void setLeftBtnImg(@DrawableRes int id) {
        if (mVTitleBack != null) {
            mVTitleBack.setImageResource(id);
        }
    }

    public void setOnReturnClickListener(OnClickListener listener) {
        if (mVTitleBack != null) {
            mVTitleBack.setOnClickListener(listener);
        }
    }

    /**
     * Stores the flag, then posts the tint change to the main thread. The runnable reads the field
     * when it runs, so after several quick calls the last value wins. The context must be an
     * Activity, or the cast throws inside the posted task.
     */
    public void setStatusBarDark(boolean dark) {
        mStatusBarDark = dark;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                TintStateBarUtil.setStatusBarTintCompat((Activity)getContext(),mStatusBarDark);
            }
        };
        handler.post(run);
    }

    /**
     * Grows v by the status bar height, but only where status bar tinting is supported. The view's
     * current layout height is read and replaced by new params of the same family with full width;
     * for example, a 0 px spacer and a 72 px status bar give 72 px. The new params carry no
     * margins or layout rules from the old ones. Each call adds the height again, and params of
     * any other type leave the view untouched.
     */
    public void setStatusBarFill(View v) {
        if (!TintStateBarUtil.isStatusBarTintSupported()) {
            return;
        }
        if (mStatusBarHeight == UNDEFINED) {
            mStatusBarHeight = SystemBarUtil.getStatusBarHeight(getContext());
        }

        int viewHeight = v.getLayoutParams().height;
        // Unqualified LayoutParams resolves to RelativeLayout.LayoutParams through this class's
        // superclass.
        if (v.getLayoutParams() instanceof LayoutParams) {
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight + mStatusBarHeight));
        } else if (v.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams) {
            v.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, viewHeight + mStatusBarHeight));
        } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight + mStatusBarHeight));
        }
    }

    /**
     * A null title becomes an empty one. Showing the text view and hiding the image title undoes
     * setTitleImage.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        if (mTvBaseTitle != null) {
            mTvBaseTitle.setVisibility(View.VISIBLE);
            mIvBaseTitle.setVisibility(View.GONE);
            mTvBaseTitle.setText(title);
        }
    }

    /**
     * Animates the title bar, spacer and divider backgrounds over 300 ms from the title bar's
     * current color to bgColor. ArgbEvaluator blends each channel separately instead of
     * interpolating the packed int. The title text and the right text both move to colorStr, the
     * back icon is tinted itemColorStr at once, and brightMode is passed inverted to
     * setStatusBarDark. Any exception, such as an unparseable color string, is reported and
     * swallowed, so some animations may already be running.
     */
    public void setTitleBg(String bgColor, String colorStr, String itemColorStr, boolean brightMode) {
        try {
            int nowColor = ((ColorDrawable) mRlBaseTitle.getBackground()).getColor();
            int toColor = Color.parseColor(bgColor);
            //变色动画的背景视图
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mRlBaseTitle, "backgroundColor", nowColor, toColor);
            objectAnimator.setDuration(300);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.start();

            //变色动画的状态栏视图
            ObjectAnimator stateBarObjectAnimator = ObjectAnimator.ofInt(mVBaseTitleStateBar, "backgroundColor", nowColor, toColor);
            stateBarObjectAnimator.setDuration(300);
            stateBarObjectAnimator.setEvaluator(new ArgbEvaluator());
            stateBarObjectAnimator.start();

            //变色动画的标题分割线视图
            ObjectAnimator backgroundObjectAnimator = ObjectAnimator.ofInt(mVBaseTitleLine, "backgroundColor", nowColor, toColor);
            backgroundObjectAnimator.setDuration(300);
            backgroundObjectAnimator.setEvaluator(new ArgbEvaluator());
            backgroundObjectAnimator.start();

            int titleColor = mTvBaseTitle.getCurrentTextColor();
            //变色动画文字title
            int titleToColor = Color.parseColor(colorStr);
            ObjectAnimator titleObjectAnimator = ObjectAnimator.ofInt(mTvBaseTitle, "textColor", titleColor, titleToColor);
            titleObjectAnimator.setDuration(300);
            titleObjectAnimator.setEvaluator(new ArgbEvaluator());
            titleObjectAnimator.start();

            //变色动画 文字右侧 按钮
            int textRightColor = mVTitleRightIcon.getCurrentTextColor();
            int textRightToColor = Color.parseColor(colorStr);
            ObjectAnimator textRightObjectAnimator = ObjectAnimator.ofInt(mVTitleRightIcon, "textColor", textRightColor, textRightToColor);
            textRightObjectAnimator.setDuration(300);
            textRightObjectAnimator.setEvaluator(new ArgbEvaluator());
            textRightObjectAnimator.start();
            int itemToColor = Color.parseColor(itemColorStr);
            mVTitleBack.setNormalStateColor(itemToColor);
            setStatusBarDark(!brightMode);
        } catch (Exception e) {
            SafeErrorReport.report(90100001, e, 10);
        }
    }

    public void setTitleClickListener(OnClickListener listener) {
        if (mTvBaseTitle != null) {
            mTvBaseTitle.setOnClickListener(listener);
        }
    }

    /**
     * Only a string that NetWorkInfo.isUrl accepts switches to the image title; anything else
     * leaves the current title as it is.
     */
    public void setTitleImage(String imgUrl) {
        if (NetWorkInfo.isUrl(imgUrl)) {
            mTvBaseTitle.setVisibility(View.GONE);
            mIvBaseTitle.setVisibility(View.VISIBLE);
            SafeImageLoad.load(imgUrl, mIvBaseTitle);
        }
    }

    /**
     * With isShow true, a non-empty URL shows the extra icon, loads it and attaches the listener,
     * while an empty or null URL hides it. With isShow false nothing changes, so an icon shown
     * earlier stays visible.
     */
    public void setTitleRightAddParams(boolean isShow, String imageUrl, OnClickListener listener) {
        if (mIvTitleRightIconAdd != null) {
            if (isShow) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    mIvTitleRightIconAdd.setVisibility(View.VISIBLE);
                    SafeImageLoad.load(imageUrl, mIvTitleRightIconAdd);
                    mIvTitleRightIconAdd.setOnClickListener(listener);
                } else {
                    mIvTitleRightIconAdd.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setTitleRightParams(boolean isShow, String type, String content, OnClickListener listener) {
        setTitleRightParams(isShow, type, content, false, listener);
    }

    /**
     * 设置Title紧跟状态栏下,适用于主动设置StatusBar高度的场景
     *
     * @param targetView 实现Title紧跟状态栏下的View
     * @param originTitleHeight 当前title的高度
     */
    public void setTitleSupportStatusBar(View targetView, int originTitleHeight) {
        // Stored for one use only; the one-argument overload consumes it and then resets it.
        mOriginTitleHeight = originTitleHeight;
        setTitleSupportStatusBar(targetView);
    }

    /**
     * Unlike setBaseTitleVisibility, this also toggles the status bar spacer and records the
     * choice, so a call made before init is applied when initView runs.
     */
    public void setTitleVisibility(boolean visible) {
        mIsTitleVisible = visible;
        if (mRlBaseTitle != null) {
            mRlBaseTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mVBaseTitleStateBar != null) {
            mVBaseTitleStateBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The ids come from the layout inflated into this container; a missing id leaves its field
     * null.
     */
    private void bindView() {
        mRlBaseTitle = findViewById(R.id.mRlBaseTitle);
        mIvTitleRightIcon = findViewById(R.id.mIvTitleRightIcon);
        mVTitleRightIcon = findViewById(R.id.mBtTitleRightIcon);
        mTvBaseTitle = findViewById(R.id.mTvTitle);
        mIvBaseTitle = findViewById(R.id.mIvTitle);
        mVTitleBack = findViewById(R.id.mIvTitleBack);
        mIvTitleRightIconAdd = findViewById(R.id.mIvTitleRightIconAdd);
        mVBaseTitleRightHint = findViewById(R.id.mVBaseTitleRightHint);
        mVBaseTitleLine = findViewById(R.id.mVBaseTitleLine);
        mVBaseTitleStateBar = findViewById(R.id.mVBaseTitleStateBar);
    }

    /**
     * The spacer is sized first, then the remembered visibility is applied to both the title bar
     * and the spacer.
     */
    private void initView() {
        setStatusBarFill(mVBaseTitleStateBar);
        setTitleVisibility(mIsTitleVisible);
    }

    /**
     * Each call first hides both right views and the red dot, so no state from an earlier call
     * carries over. With isShow false everything stays hidden. Otherwise, type "url" loads content
     * as an image, "text" shows content as text, and any other type shows only the red dot if it
     * was requested.
     */
    public void setTitleRightParams(boolean isShow, String type, String content, boolean redDotVisible, OnClickListener listener) {
        if (mIvTitleRightIcon != null && mVTitleRightIcon != null) {
            mIvTitleRightIcon.setVisibility(View.GONE);
            mVTitleRightIcon.setVisibility(View.GONE);
            mVBaseTitleRightHint.setVisibility(View.INVISIBLE);
            if (!isShow) {
                return;
            }
            //右侧的红点根据传递过来的值来决定隐藏还是出现。
            mVBaseTitleRightHint.setVisibility(redDotVisible ? View.VISIBLE : View.INVISIBLE);
            if ("url".equals(type)) {
                mIvTitleRightIcon.setVisibility(View.VISIBLE);
                SafeImageLoad.load(content, mIvTitleRightIcon);
                mIvTitleRightIcon.setOnClickListener(listener);
            } else if ("text".equals(type)) {
                mVTitleRightIcon.setVisibility(View.VISIBLE);
                mVTitleRightIcon.setText(content);
                mVTitleRightIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置Title紧跟状态栏下,适用于主动设置StatusBar高度的场景
     *
     * @param targetView 实现Title紧跟状态栏下的View
     */
    public void setTitleSupportStatusBar(View targetView) {
        if (!TintStateBarUtil.isStatusBarTintSupported()) {
            return;
        }
        if (mStatusBarHeight == UNDEFINED) {
            mStatusBarHeight = SystemBarUtil.getStatusBarHeight(getContext());
        }
        // Without an override, the title height comes from R.dimen.title_height.
        if (mOriginTitleHeight == UNDEFINED) {
            mOriginTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }
        // Unlike setStatusBarFill, this ignores the view's current height, so repeated calls give
        // the same result. For example, a 144 px title and a 72 px status bar give 216 px.
        if (targetView.getLayoutParams() instanceof LayoutParams) {
            targetView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mOriginTitleHeight + mStatusBarHeight));
        } else if (targetView.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams) {
            targetView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, mOriginTitleHeight + mStatusBarHeight));
        } else if (targetView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            targetView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mOriginTitleHeight + mStatusBarHeight));
        }
        //设置完成后自动重置。
        mOriginTitleHeight = UNDEFINED;
    }
}
