/*
 * Splash overlay view. On inflation it hides the host activity's content and posts a 3-second
 * fallback dismiss. showSplashImage cancels that fallback once a cached file exists. A gif is set
 * directly; any other image loads through Glide, whose success binds the ad click and starts the
 * countdown. The countdown lasts the configured time but never less than 3 seconds. It shows a
 * skip label and ends through a timeout task, the timer's finish or a skip. All three go through
 * dismiss, which fades out once and notifies the callback. removeSplash removes the view at once,
 * without the fade.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.ui.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 启动页控制类
 */
public class SplashLayout extends RelativeLayout {

    //默认关闭启动页最长显示时间
    private final static long DEFAULT_COUNT_DOWN_MILLIS = 3000;
    // 1秒
    private static final long ONCE_TIME = 1000;
    private Context context;


    private SplashCallback callback;//启动页销毁回调接口
    private GifImageView adImage;
    /**
     * Package-private so SplashCountDownTimer can update the label.
     */
    TextView skipText;
    /**
     * Package-private so SplashCountDownTimer can hide it when the countdown finishes.
     */
    LinearLayout skipLayout;

    //是否允许进行webview跳转
    boolean webOpenable = true;

    private CountDownTimer countDownTimer;
    private boolean dismissed;
    /**
     * Overwritten in startCountDown with the timeout in whole seconds.
     */
    private long countdownSeconds = (DEFAULT_COUNT_DOWN_MILLIS * 1_000);
    /**
     * Runs SplashTimeoutTask and CountdownFinishTask. It is a separate handler from BaseApp's, so
     * removing timeoutTask there does not cancel the tasks posted here.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fallback dismiss used when no image is shown within 3,000 ms of inflation.
     */
    Runnable timeoutTask = new SplashDismissTask(this);

    /**
     * Does nothing unless the context is a BaseActivity.
     */
    private void setViewContain(int visible) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.getViewContain().setVisibility(visible);
        }
    }

    public SplashCallback getCallback() {
        return callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adImage = findViewById(R.id.mIvAd);
        skipText = findViewById(R.id.mTvSkip);
        skipLayout = findViewById(R.id.mRlSkip);
        // Removed by showSplashImage once a file exists, or by removeSplash.
        BaseApp.getMainHandler().postDelayed(timeoutTask, DEFAULT_COUNT_DOWN_MILLIS);
        // The activity's content is hidden while the splash covers it. fadeOutAndRemove and
        // removeSplash make it visible again.
        setViewContain(INVISIBLE);
    }

    public void setCallback(SplashCallback callback) {
        this.callback = callback;
    }

    public SplashLayout(Context context) {
        this(context, null);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    /**
     * Converts a seconds string to milliseconds. An empty value, or anything other than 1 to 15
     * digits, is reported and falls back to 3,000. For example, "5" gives 5,000.
     */
    private long parseFlashTime(String time) {
        long millis = DEFAULT_COUNT_DOWN_MILLIS;
        if (TextUtils.isEmpty(time) || !time.matches("^[0-9]{1,15}$")) {
            ErrorReportHelper.reportMessage(90001000, "mFlashTime can only be numbers", 0);
        } else {
            millis = Integer.parseInt(time) * 1000;
        }
        return millis;
    }


    /**
     * description: 显示启动图片
     */
    public void showSplashImage(final SplashConfigResult splashInfo, File file) {
        // With no file the fallback timeout stays armed, so the splash still dismisses after 3
        // seconds.
        if (!file.exists()) {
            return;
        }
        //加载成功移除定时器
        BaseApp.getMainHandler().removeCallbacks(timeoutTask);
        // Lower-casing lets ".GIF" match as well.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".gif")){
            try {
                adImage.setImageURI(Uri.fromFile(file));
            } catch (Throwable t) {
                // A failure here is reported, but the click and countdown are still bound below.
                ErrorReportHelper.reportThrowable(90006000, t, 0);
            }
            bindAdClick(splashInfo);
        }else {
            ImageUtils.loadFileWithOptions(file, adImage, new SplashImageLoadListener(this, file, splashInfo));
        }
    }

    void bindAdClick(final SplashConfigResult splashInfo) {
        startCountDown(splashInfo);
        final String link = splashInfo.mRelationUrl;
        adImage.setOnClickListener(new SplashLinkClickListener(this, link));
    }

    private void startCountDown(final SplashConfigResult splashInfo) {
        // The configured time is raised to at least 3,000 ms. For example, "2" gives 2,000, which
        // becomes 3,000 and shows 3; "5" gives 5,000 and shows 5.
        final long timeout = Math.max(parseFlashTime(splashInfo.mFlashTime), DEFAULT_COUNT_DOWN_MILLIS);
        countdownSeconds = timeout / ONCE_TIME;
        skipText.setText("" + countdownSeconds);
        skipText.setOnClickListener(new SplashSkipClickListener(this, splashInfo));
        // Dismisses at the full timeout regardless of the timer. Whichever of this task and the
        // timer's finish runs second finds dismiss already done.
        handler.postDelayed(new SplashTimeoutTask(this), timeout);
        skipLayout.setVisibility(VISIBLE);
        countDownTimer = new SplashCountDownTimer(this, countdownSeconds * ONCE_TIME, ONCE_TIME);
        countDownTimer.start();
    }

    /**
     * Chooses one of two fixed event ids by isClickSkip, attaches the link as "href", and reports
     * the event at once as a click on "Home".
     */
    void reportSplashEvent(final String link, boolean isClickSkip) {
        final String ON_CLICK_SPLASH_IMAGE = "416F62EC-49A8-4999-9E57-BDC7030D3BF0";
        final String ON_CLICK_SKIP_IMAGE = "6D2A7675-65C6-477B-90A4-318495FDFF25";
        String eventId = isClickSkip ? ON_CLICK_SKIP_IMAGE : ON_CLICK_SPLASH_IMAGE;
        Map<String, Object> pro = new HashMap<>();
        pro.put("href", link);
        StatisticEventBean event = new StatisticEventBean();
        event.setEventId(eventId);
        event.setAttributes(pro);
        event.setImmediately(true);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Home", event, true, true);
    }

    /**
     * Fades out, notifies the callback, then stops the countdown. The view is removed only after
     * the 300 ms animation ends. The timeout, the countdown's end and a skip all call it: only the
     * first call counts.
     */
    final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // The fade starts before the callback runs. SplashAnimationListener detaches the view when
        // the fade ends.
        fadeOutAndRemove();
        if (callback != null) {
            callback.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    private void fadeOutAndRemove() {
        setViewContain(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0f);
        anim.setDuration(300);
        anim.setAnimationListener(new SplashAnimationListener(this));
        startAnimation(anim);
    }


    /**
     * Removes the view at once, without the fade. It does not set dismissed or cancel the
     * countdown.
     */
    public void removeSplash() {
        BaseApp.getMainHandler().removeCallbacks(timeoutTask);
        setViewContain(View.VISIBLE);
        if (getParent() != null) {
            ViewGroup container = (ViewGroup) getParent();
            container.removeView(this);
        }
        if (callback != null) {
            callback.destroy();
        }
    }
}
