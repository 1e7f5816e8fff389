/*
 * Home screen header that shows the user's avatar, today's date, the point count and a title, and
 * shrinks or fades these as the page scrolls. Building the view inflates the layout, fills in the
 * date, sets the scale pivots after layout, asks the server for the avatar red dot and registers
 * an update-status listener. The red dot has two sources: the server config fetched by
 * getRedPointData, and a local dot added by setUpdateRedPoint while an update is running. The
 * static flag isNeedShowUpdateRedPoint is shared by every header; changing it notifies
 * UpdateStatusManager, so each registered header checks its dot again. The listener added in init
 * stays registered until destroy is called.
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

import com.google.gson.JsonArray;
import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.DateFormatter;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.NumberFormatUtils;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.common.view.redpoint.GetRedPointConfigBean;
import com.jalvivel.club.common.view.redpoint.GetRedPointConfigScene;
import com.jalvivel.club.common.view.redpoint.RedPointItem;
import com.jalvivel.club.common.view.redpoint.RedPointUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.update.UpdateStatusManager;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.Calendar;

public final class HomeHeaderView extends FrameLayout {

    /**
     * When true, animateOnScroll also scrolls this view's content by up to mMaxScrollY pixels.
     */
    private boolean isUsedInWeex;

    private View mAvatarView;
    private ImageView ivAvatar;
    private View mHeaderDateView;
    private LKTextView tvDayOfMonth;
    private LKTextView tvYearAndMonth;
    private View mVerticalStarAndPointView;
    private ImageView ivStar;
    private LKTextView tvPoint;
    private ImageView ivHorizontalStar;
    private LKTextView tvHorizontalPoint;
    private LKTextView tvTitle;
    private ValueAnimator mTitleAnim;
    /**
     * 12dp in pixels, used as the upper limit in scrollTo; for example, on a density of 3 it is
     * 36.
     */
    private int mMaxScrollY;
    /**
     * The first setPoint call writes the text directly; later calls may count up or down instead.
     */
    private boolean isFirstSetPoint = true;

    // 会员侧首页有关按钮红点的类
    private View mVHomeRedTip;
    /**
     * Last red dot config, either from the server or made by setUpdateRedPoint; its mCanClear
     * decides whether tapping the avatar hides the dot.
     */
    private RedPointItem mRedPointItem;
    private UpdateStatusManager.UpdateStatusListener listener;
    /**
     * Static, so clearing it after one tap stops the update dot on every header instance until it
     * is set true again.
     */
    private static boolean isNeedShowUpdateRedPoint = true;

    public HomeHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs only when the view sits in a BaseActivity and sceneType is not empty. Logged-out users
     * get no request, only the local update dot. The request is tied to the activity's lifecycle.
     */
    private void getRedPointData(String sceneType) {
        Context context = getContext();
        if (!(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (Util.isEmpty(sceneType)) {
            return;
        }
        //未登录时不请求接口，只处理更新红点
        boolean login = AccountManager.getInstance().isLogin();
        if (!login) {
            setUpdateRedPoint();
            return;
        }
        GetRedPointConfigScene scene = new GetRedPointConfigScene();
        JsonArray typeArray = new JsonArray();
        typeArray.add(sceneType);
        scene.keys = typeArray;
        // On failure nothing changes, so the dot keeps whatever state it had before.
        BaseEntity<GetRedPointConfigBean> entity = new BaseEntity<>(new OnNetCallBack<GetRedPointConfigBean>() {
            @Override
            public void onFailed(NetworkException e) {

            }

            @Override
            public void onSuccess(GetRedPointConfigBean bean) {
                mRedPointItem = bean.mHomeRedItem;
                // The dot is hidden first and shown only for a dot type above 0. setUpdateRedPoint
                // may then show it again and replace mRedPointItem with a clearable local item.
                mVHomeRedTip.setVisibility(View.GONE);
                if (mRedPointItem != null) {
                    if (mRedPointItem.mDotType > 0) {
                        mVHomeRedTip.setVisibility(View.VISIBLE);
                    }
                }
                setUpdateRedPoint();
            }
        }, scene, GetRedPointConfigBean.class, activity.lifecycle());

        HttpManager.doScene(entity);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_home_header, this);

        mAvatarView = findViewById(R.id.fl_avatar);
        ivAvatar = findViewById(R.id.iv_avatar);
        mHeaderDateView = findViewById(R.id.cl_date);
        tvDayOfMonth = findViewById(R.id.tv_day_of_month);
        tvYearAndMonth = findViewById(R.id.tv_year_month);
        mVerticalStarAndPointView = findViewById(R.id.ll_vertical_star_and_point);
        ivStar = findViewById(R.id.iv_star);
        tvPoint = findViewById(R.id.tv_point);
        ivHorizontalStar = findViewById(R.id.iv_horizontal_star);
        tvHorizontalPoint = findViewById(R.id.tv_horizontal_point);
        tvTitle = findViewById(R.id.tv_title);
        mVHomeRedTip = findViewById(R.id.v_home_red_tip);

        mMaxScrollY = (int) ScreenUtil.dip2px(context, 12);

        // tvDayOfMonth is still empty here, so the date is always filled in on creation.
        updateDateInfoIfNeed();

        // Posted so that measured sizes exist. The avatar and date shrink toward their left edge,
        // and the star and point block toward its right edge, each centred vertically.
        post(new Runnable() {
            @Override
            public void run() {
                mAvatarView.setPivotX(0);
                mAvatarView.setPivotY(mAvatarView.getMeasuredHeight() / 2);
                mHeaderDateView.setPivotX(0);
                mHeaderDateView.setPivotY(mHeaderDateView.getMeasuredHeight() / 2);
                mVerticalStarAndPointView.setPivotX(mVerticalStarAndPointView.getMeasuredWidth());
                mVerticalStarAndPointView.setPivotY(mVerticalStarAndPointView.getMeasuredHeight() / 2);
            }
        });
        // Both steps run on every construction. Pairing them with destroy is what removes the
        // listener again.
        getRedPointData("mine");
        initUpdateListener();
    }

    /**
     * The click is reported only when the user is logged in, the view is in a BaseActivity and the
     * dot is visible; the check runs before the dot is hidden. A clearable dot is then hidden, and
     * if the shared flag is still true, it is cleared, which notifies every header.
     */
    private void onClickRedPointReport() {
        boolean login = AccountManager.getInstance().isLogin();
        if (login) {

            Context context = getContext();

            if (context instanceof BaseActivity) {

                if (mVHomeRedTip != null && mVHomeRedTip.getVisibility() == VISIBLE) {
                    RedPointUtil.reportClickRedPoint(((BaseActivity) context), "mine");
                }
            }
        }


        if (mRedPointItem != null) {
            if (mRedPointItem.mCanClear) {
                mVHomeRedTip.setVisibility(GONE);
                if (isNeedShowUpdateRedPoint) {
                    setIsNeedShowUpdateRedPoint(false);
                }
            }
        }
    }

    /**
     * A single animator is created lazily and reused: 0 to 1 over 200 ms, driving the alpha of the
     * title and the horizontal star and points. Calls made while it runs are ignored, so a
     * direction change takes effect on a later scroll event. reverse plays 1 back to 0 to hide.
     */
    private void playTitleAnim(boolean isShow) {
        if (mTitleAnim == null) {
            mTitleAnim = ValueAnimator.ofFloat(0, 1);
            mTitleAnim.setInterpolator(new LinearInterpolator());
            mTitleAnim.setDuration(200);
            mTitleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    tvTitle.setAlpha(alpha);
                    ivHorizontalStar.setAlpha(alpha);
                    tvHorizontalPoint.setAlpha(alpha);
                }
            });
        }

        if (mTitleAnim.isRunning()) {
            return;
        }

        if (isShow) {
            if (tvTitle.getAlpha() == 1) {
                return;
            }
            mTitleAnim.start();
        } else {
            if (tvTitle.getAlpha() == 0) {
                return;
            }
            mTitleAnim.reverse();
        }
    }

    public static void setIsNeedShowUpdateRedPoint(boolean isNeedShowUpdateRedPoint) {
        HomeHeaderView.isNeedShowUpdateRedPoint = isNeedShowUpdateRedPoint;
        UpdateStatusManager.getInstance().notifyStatusChanged();
    }

    /**
     * Only ever shows the dot; when the flag is off or no update is running, the existing dot
     * state stays as it is.
     */
    private void setUpdateRedPoint() {
        if (isNeedShowUpdateRedPoint
                && UpdateStatusManager.getInstance().isUpdating()) {
            mRedPointItem = new RedPointItem();
            mRedPointItem.mDotType = 10;
            mRedPointItem.mKey = "mine";
            mRedPointItem.mCanClear = true;
            mVHomeRedTip.setVisibility(VISIBLE);
        }
    }

    /**
     * @param distance clamped to [0, 1]
     */
    public void animateOnScroll(float distance) {
        // Example: distance 0.5 gives an avatar scale of 0.85, a scale and alpha of 0.5 for the
        // date and point block, and hides the title. Distance 1 gives an avatar scale of 0.7,
        // hides the date and point block and shows the title. In Weex mode with mMaxScrollY at 36,
        // distance 0.5 scrolls to y 18.
        distance = Math.min(1, Math.max(0, distance));
        float reverseScale = 1f - 0.3f * distance;
        float ratio = 1 - distance;
        mAvatarView.setScaleX(reverseScale);
        mAvatarView.setScaleY(reverseScale);
        mHeaderDateView.setScaleX(ratio);
        mHeaderDateView.setScaleY(ratio);
        mHeaderDateView.setAlpha(ratio);
        mVerticalStarAndPointView.setScaleX(ratio);
        mVerticalStarAndPointView.setScaleY(ratio);
        mVerticalStarAndPointView.setAlpha(ratio);
        if (ratio == 0) {
            playTitleAnim(true);
        } else if (ratio > 0) {
            playTitleAnim(false);
        }

        if (isUsedInWeex) {
            scrollTo(0, (int) (mMaxScrollY * distance));
        }
    }

    /**
     * Does nothing unless the context is a BaseActivity.
     */
    public void compatStatusBar(Context context) {
        if (context instanceof BaseActivity) {
            View statusBar = findViewById(R.id.v_home_status_bar);
            ((BaseActivity) context).setStatusBarDoNotHaveTitle(statusBar);
        }
    }

    /**
     * Must be called when the header is discarded, or UpdateStatusManager keeps the listener and
     * this view.
     */
    public void destroy() {
        if (listener != null) {
            UpdateStatusManager.getInstance().removeListener(listener);
        }

    }

    public void initUpdateListener() {
        listener = new UpdateStatusManager.UpdateStatusListener() {
            @Override
            public void onUpdateStatusChange(UpdateStatusManager statusManager) {
                setUpdateRedPoint();
            }
        };
        UpdateStatusManager.getInstance().addListener(listener);
    }

    /**
     * Fetches the server dot again, so changes made while the screen was away show up.
     */
    public void onViewResume() {
        getRedPointData("mine");
    }

    /**
     * View.scrollBy also goes through scrollTo, so every scroll of this view stays within 0 to
     * mMaxScrollY.
     */
    @Override
    public void scrollTo(int x, int y) {
        //将y坐标限制在 [0, mMaxScrollY] 范围内
        if (y > mMaxScrollY) {
            y = mMaxScrollY;
        } else if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    public void setAvatarUrl(String url) {
        ImageUtils.loadUserAvatar(ivAvatar, url);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        // Wraps the caller's listener so red dot reporting and clearing run first. A null listener
        // still gets that handling.
        mAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRedPointReport();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The same listener goes on the vertical and the horizontal point and star views, so whichever
     * layout is visible responds.
     */
    public void setOnPointClickListener(OnClickListener listener) {
        tvPoint.setOnClickListener(listener);
        ivStar.setOnClickListener(listener);
        tvHorizontalPoint.setOnClickListener(listener);
        ivHorizontalStar.setOnClickListener(listener);
    }

    /**
     * Example: the text shows "120" and tvPoint is visible; passing "150" sets the horizontal text
     * at once and counts tvPoint from 120 to 150 over 500 ms. Text that is not a number is set
     * directly. Text equal to the current text returns early. A current text that is not a number
     * counts from 0.
     */
    public void setPoint(String point) {
        String pointText = CommonUtils.defaultIfEmpty(point, "");
        if (isFirstSetPoint) {
            isFirstSetPoint = false;
            tvPoint.setText(pointText);
            tvHorizontalPoint.setText(pointText);
        } else {
            String currentStr = tvPoint.getText().toString();
            if (pointText.equals(currentStr)) {
                return;
            }
            int newScore = NumberFormatUtils.parseIntOrDefault(pointText, -1);
            // -1 marks a failed parse, so an actual "-1" is also set without animation.
            if (newScore == -1) {
                tvPoint.setText(pointText);
                tvHorizontalPoint.setText(pointText);
                return;
            }
            int currentScore = NumberFormatUtils.parseIntOrDefault(currentStr, 0);
            if (tvPoint.getAlpha() > 0) {
                tvHorizontalPoint.setText(pointText);
                AnimationUtils2.animateNumber(tvPoint, currentScore, newScore, 500, 0);
            } else if (tvHorizontalPoint.getAlpha() > 0) {
                tvPoint.setText(pointText);
                AnimationUtils2.animateNumber(tvHorizontalPoint, currentScore, newScore, 500, 0);
            }
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(CommonUtils.defaultIfEmpty(title, ""));
    }

    /**
     * 标记Header是否用于weex中，用于weex时滚动会同时移动Header
     */
    public void setUsedInWeex(boolean isUsedInWeex) {
        this.isUsedInWeex = isUsedInWeex;
    }

    /**
     * The day goes into one text view. The month name, a dot and a line break, then the year, go
     * into the other. Calendar.MONTH is zero-based.
     */
    public void updateDateInfo() {
        Calendar calendar = Calendar.getInstance();
        tvDayOfMonth.setText(DateFormatter.formatDate(calendar, "dd"));
        String yearAndMonth = DateFormatter.getMonthName(calendar.get(Calendar.MONTH), true) + ".\n" +
                calendar.get(Calendar.YEAR);
        tvYearAndMonth.setText(yearAndMonth);
    }

    /**
     * Returns true on the first call, when the text is empty, and whenever the day has changed,
     * redrawing the date in those cases.
     */
    public boolean updateDateInfoIfNeed() {
        String day = DateFormatter.formatDate(Calendar.getInstance(), "dd");
        CharSequence old = tvDayOfMonth.getText();
        boolean dayChanged = Util.isEmpty(old) || !day.equals(old.toString());
        if (dayChanged) {
            updateDateInfo();
        }
        return dayChanged;
    }
}
