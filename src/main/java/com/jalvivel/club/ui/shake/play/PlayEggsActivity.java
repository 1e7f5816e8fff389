/*
 * Runs one timed shake round. After the presenter confirms the shake sensor and delivers the egg
 * result, the activity polls on a main-looper handler every `interval` ms and reports each
 * shake-count increment, either to the server or through a locally built result. Each resulting
 * state drives the screen: states 0 and 1 keep shaking active, and state 1 also rebuilds player
 * avatars in four pile groups and drops egg views into the collision box. State 2 or any unknown
 * state opens the fail screen, and state 3 shows the success layer. Pending handler messages are
 * cleared on pause, destroy, success and failure.
 */
package com.jalvivel.club.ui.shake.play;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.AutoSizeTextView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.shake.RandomUtils;
import com.jalvivel.club.ui.shake.core.CirclePathView;
import com.jalvivel.club.ui.shake.core.EggView;
import com.jalvivel.club.ui.shake.core.FitTopImageView;
import com.jalvivel.club.ui.shake.core.JBoxCollisionView;
import com.jalvivel.club.ui.shake.core.PileView;
import com.jalvivel.club.ui.shake.fail.PlayFailActivity;
import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.jalvivel.club.ui.shake.success.PlaySuccessActivity;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlayEggsActivity extends BaseActivity implements ShakePlayPresenter.ShakePlayListener {
    private static final String TAG = "PlayEggs";
    /**
     * Handler message codes. They stay below MESSAGE_DROP_EGG so handleMessage never reads them as
     * group drops.
     */
    private static final int MESSAGE_POLL = 11;
    private static final int MESSAGE_COUNTDOWN = 22;
    private static final int MESSAGE_END_LOADING = 33;
    // message codes from this value on carry the index of a pile group
    private static final int MESSAGE_DROP_EGG = 10000;
    /**
     * Static, so it applies to every instance. When true, each poll builds its result locally in
     * postPlayerCount instead of sending reportShakeIncrement.
     */
    public static boolean isLegacyMode;
    /**
     * Minimum gap between header egg drops in throttleShake. It applies no matter how fast shakes
     * arrive.
     */
    private final int shakeIntervalMs = 300;
    /**
     * A shake within this many ms of the last sounding shake skips the sound and the
     * ShakeStartRunnable post, but still reaches throttleShake.
     */
    private final int tapIntervalMs = 95;
    private final float pileScale = 1.25f;
    /**
     * Used by animateBasket as size × (1 − 0.9^count). For example, count 2 gives 1 − 0.81 = 0.19,
     * so a 180 px basket targets 34 px.
     */
    private final float fadeRatio = 0.9f;
    /**
     * Incremented before each poll report. postPlayerCount ignores any seq lower than the stored
     * one, so results arriving out of order are dropped.
     */
    long shakeSeq;
    ShakeRoomResult roundData;
    ShakeGifCache gifResources;
    ShakeSuccessResultItem successResultItem;
    private ShakeRoomResult lastResult;
    private boolean shakeStarted;
    private long lastTapTime;
    private long lastShakeTime;
    private ShakePlayPresenter shakeController;
    private boolean timeUp;
    private boolean shakeFailed;
    /**
     * Poll period in ms, taken from the egg result. It is also the delay before the first poll
     * after a resume.
     */
    private int interval;
    /**
     * Copied from each state result and decremented once per poll. When it reaches 3, the
     * countdown gif and messages start.
     */
    private int timeLeft;
    private ValueAnimator pileAnimator;
    private ValueAnimator basketAnimator;
    /**
     * Number of egg views added to the box. isBoxFull compares it against the box area.
     */
    private int eggCount;
    private int cellWidth;
    private int cellPadding;
    private int lineGap;
    /**
     * Zero until isBoxFull first reads a non-zero size from the measured box view.
     */
    private long boxArea;
    private boolean isResume;
    private String roomId;
    private int[] rotations = new int[]{0, 20, -20};
    private Random random = new Random();
    private float scaleRatio = 1.2151898f;
    /**
     * Player count from the previous updatePlayers call. It is used to detect growth and to size
     * the basket animation.
     */
    private int lastPlayerSize;
    /**
     * Set in initViews. onShakeFailed measures its minimum delay from this point.
     */
    private long startTime;
    private ObjectAnimator bounceAnimator;

    ImageView mIvMyself;
    private Animation scaleAnimation;
    TextView mTvTotalEggsCount2;
    TextView mTvTotalEggsTitle2;
    AutoSizeTextView mTvSuccessAddition;
    TextView mTvReduceEggs;
    GifImageView mFlyStarGifView;
    GifImageView mFireworkGifView;
    RelativeLayout mRlLayer;
    RelativeLayout mRlLayerRoot;
    RelativeLayout mRlContent;
    GifImageView mGifShakeSuccessAddition;
    GifImageView mGifShakeSuccessRandom;
    RelativeLayout mRlSuccessAdditionGifRoot;
    LinearLayout mRlSuccessAdditionRoot;
    GifImageView mGifLoading;
    LinearLayout mLlLoadingRoot;
    View mVCompat;
    LinearLayout mLlHeaderContainer;
    private Bitmap starBitmap;
    JBoxCollisionView mJBoxView;
    FitTopImageView mIvBasket;
    FitTopImageView mIvBasketFore;
    int basketWidth;
    int basketHeight;
    /**
     * Cumulative shake count seen at the previous poll. Each poll reports only the difference from
     * it.
     */
    private int lastTotal;
    private int shakeIncrement;
    /**
     * Box child count when the basket animation last ran. The next run needs more than 10 further
     * eggs.
     */
    private int lastChildCount = 0;
    private final float basketScale = 3f;
    private final float maxWidthRatio = 1.85f;
    private final float minHeightRatio = 0.15f;
    /**
     * Maps a uid to its avatar view. When the avatar was added to a group that already held three
     * children, it maps the uid to the pile group itself instead.
     */
    private HashMap<String, View> playerViews = new HashMap<>(10);
    /**
     * Filled in fixed order by initPileGroups. A group's index here is added to MESSAGE_DROP_EGG
     * to form its drop message code.
     */
    private List<PileView> pileViews = new ArrayList<>(4);
    CirclePathView mCVShake;
    PileView mPvGroup1;
    PileView mPvGroup2;
    PileView mPvGroup3;
    PileView mPvGroup4;
    int basketTop;
    /**
     * Bound to the main looper, so poll, countdown, loading and drop messages all run on the UI
     * thread.
     */
    Handler handler = new MessageHandler(this, Looper.getMainLooper());
    /**
     * bounceMyself starts the bounce only while this flag is true.
     */
    boolean canBounce = false;

    /**
     * Builds a 200 ms translationY animator once. It moves the avatar up by a third of its height,
     * back, down a third, and back again. The height is read on the first call and uses integer
     * division, so a 90 px avatar gives offsets of −30 and 30; the avatar must be laid out before
     * this is first called. A running bounce is never restarted.
     */
    final void bounceMyself() {
        if (bounceAnimator == null) {
            bounceAnimator = ObjectAnimator
                    .ofFloat(mIvMyself, "translationY", -mIvMyself.getHeight() / 3, 0, mIvMyself.getHeight() / 3, 0);
            bounceAnimator.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (!bounceAnimator.isRunning() && canBounce) {
            bounceAnimator.start();
        }
    }

    //模拟人为点一次
    private synchronized void throttleShake() {
        // Drops at most one header egg per 300 ms. With shakes at 0, 100 and 350 ms, eggs drop at
        // 0 and 350 only; the first shake always passes because lastShakeTime starts at 0.
        long current = System.currentTimeMillis();
        if (current - lastShakeTime >= shakeIntervalMs) {
            lastShakeTime = current;
            //在头部添加一个蛋
            int x = mLlHeaderContainer.getWidth() / 2 - basketWidth / 2;
            // A header width of 1080 and a basket width of 180 give x = 450, which centres a
            // full-size egg. dropEgg shrinks the egg to about 70–100% without moving its left
            // edge, so smaller eggs sit slightly left of centre.
            dropEgg(x, true);
            int part = shakeIntervalMs / (lastPlayerSize > 4 ? 5 : lastPlayerSize + 1);
        }
    }

    /**
     * Plays the shake gif once from its first frame if it is cached, then plays sound 7 and
     * schedules four steps at 300, 1600, 2500 and 2500 ms. These steps go to the app-wide main
     * handler, so clearing this activity's handler does not remove them.
     */
    private void showSuccessAdditionGif() {
        GifDrawable resource = gifResources.getShakeGif();
        if (resource != null) {
            resource.setLoopCount(1);
            resource.seekTo(0);
            mGifShakeSuccessAddition.setImageDrawable(resource);
            mGifShakeSuccessAddition.setVisibility(View.VISIBLE);
        }
        shakeController.playSound(7);
        BaseApp.getMainHandler().postDelayed(new ShakeFinishRunnable(this), 300);
        BaseApp.getMainHandler().postDelayed(new FlyStarRunnable(this), 1600);
        BaseApp.getMainHandler().postDelayed(new FireworkRunnable(this), 2500);
        BaseApp.getMainHandler().postDelayed(new ProgressRunnable(this), 2500);
    }

    /**
     * Fades the bonus row from half to full opacity over 200 ms. fillAfter keeps the final state
     * after the animation ends.
     */
    final void showSuccessAdditionRoot() {
        mRlSuccessAdditionRoot.setVisibility(View.VISIBLE);
        Animation alp = new AlphaAnimation(0.5f, 1.0f);
        alp.setDuration(200);
        alp.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(alp);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mRlSuccessAdditionRoot.startAnimation(animationSet);
    }

    /**
     * Scales the avatar up from nothing around its own centre over 800 ms. The animation is kept
     * in scaleAnimation so onDestroy can cancel it, and ShowAnimationListener reacts when it ends.
     */
    final void showHeaderAnimation() {
        mLlHeaderContainer.setVisibility(View.VISIBLE);
        Animation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(800);
        scale.setFillAfter(true);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setAnimationListener(new ShowAnimationListener(this));
        mIvMyself.startAnimation(scale);
        scaleAnimation = scale;
    }

    /**
     * Loops the loading gif up to 10 times when it is cached. ShowPendingRunnable is queued after
     * 2 s whether or not the gif exists.
     */
    final void showRandomSuccessGif() {
        GifDrawable resource = gifResources.getLoadingGif();
        if (resource != null) {
            resource.setLoopCount(10);
            resource.seekTo(0);
            mGifShakeSuccessRandom.setImageDrawable(resource);
            animateRandomGif();
        }
        BaseApp.getMainHandler().postDelayed(new ShowPendingRunnable(this), 2000);
    }

    private void animateRandomGif() {
        Animation alp = new AlphaAnimation(0.5f, 1.0f);
        alp.setDuration(200);
        alp.setFillAfter(true);
        // The deltas are in pixels: x stays at a 1 px offset while y moves from 30 px below to its
        // resting place.
        Animation trans = new TranslateAnimation(1.0f, 1.0f, 30.0f, 0.0f);
        trans.setDuration(200);
        trans.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(alp);
        animationSet.addAnimation(trans);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mGifShakeSuccessRandom.startAnimation(animationSet);
    }

    /**
     * Picks the bonus path when additionRate is positive, otherwise the plain path.
     * successResultItem must already be set, which handleState does for state 3.
     */
    final void playSuccessAnimation() {
        if (successResultItem.additionRate > 0) {
            showSuccessAdditionGif();
        } else {
            showRandomSuccessGif();
        }
    }

    /**
     * Reads roundData before its checks, so it relies on handleState storing roundData first. The
     * activity finishes without an animation when the success item is null or the player list is
     * empty. Otherwise it fills in the totals and the bonus percentage, shows or hides the bonus
     * gifs by rate, and slides in the result layer. ShakeStepRunnable follows 1.2 s later.
     */
    private void showSuccessResult() {
        ArrayList<PlayerBean> list = roundData.playersList;
        if (successResultItem == null) {
            toastShort("返回值异常");
            finishWithoutAnim();
            return;
        } else if (list == null || list.size() == 0) {
            toastShort("未知异常，列表为空");
            finishWithoutAnim();
            return;
        }
        shakeController.playSound(6);
        mTvTotalEggsCount2.setText("" + successResultItem.totalEggs);
        mTvTotalEggsTitle2.setText(list.size() + "人参与，共赚取");
        mTvSuccessAddition.setText("+" + successResultItem.additionRate + "%");
        if (successResultItem.additionRate > 0) {
            mRlSuccessAdditionGifRoot.setVisibility(View.VISIBLE);
            mFlyStarGifView.setVisibility(View.VISIBLE);
            mFireworkGifView.setVisibility(View.VISIBLE);
        } else {
            mRlSuccessAdditionGifRoot.setVisibility(View.GONE);
            mFlyStarGifView.setVisibility(View.GONE);
            mFireworkGifView.setVisibility(View.GONE);
        }
        // Clears the bonus gif views even when they stay visible, so the later steps start from
        // empty drawables.
        mFlyStarGifView.setImageDrawable(null);
        mFireworkGifView.setImageDrawable(null);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGifShakeSuccessRandom.getLayoutParams();
        // A bonus takes the bonus row's place at 0 dp; without a bonus the random gif moves down
        // 10 dp, which is 30 px at density 3.
        int topMargin = successResultItem.additionRate > 0 ? 0 : 10;
        params.topMargin = (int) ScreenUtil.dip2px(this, topMargin);
        mGifShakeSuccessRandom.setLayoutParams(params);
        mRlLayerRoot.setVisibility(View.VISIBLE);
        animateLayer();
        // The anti-fraud report is sent only when the current account has a non-empty uid.
        if (!TextUtils.isEmpty(AccountManager.getInstance().currentUid())) {
            AntiSDK.report(1046, 2);
        }
        BaseApp.getMainHandler().postDelayed(new ShakeStepRunnable(this), 1200);
    }

    /**
     * Slides the result layer up from 200 px below while fading it from half to full opacity over
     * 300 ms.
     */
    private void animateLayer() {
        Animation alp = new AlphaAnimation(0.5f, 1.0f);
        alp.setDuration(300);
        alp.setFillAfter(true);
        Animation trans = new TranslateAnimation(1.0f, 1.0f, 200.0f, 0.0f);
        trans.setDuration(300);
        trans.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(alp);
        animationSet.addAnimation(trans);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mRlLayer.startAnimation(animationSet);
    }

    /**
     * True once the round has started and while no result has arrived or the last state is 0 or 1.
     * A state of 2 or above stops both polling and the resume restart.
     */
    private boolean isShakeActive() {
        return shakeStarted && (lastResult == null || lastResult.state < 2);
    }

    /**
     * Returns true while 0.82 × eggCount × egg area fits within the box area. For a 1000×1500 box
     * and a 180 px basket, each egg counts as 26,568; eggCount 56 gives 1,487,808 ≤ 1,500,000, but
     * 57 exceeds it, so dropEgg stops after the 57th egg. Before the box is measured, boxArea is
     * 0, and the check passes only at eggCount 0.
     */
    private boolean isBoxFull() {
        if (boxArea == 0) {
            boxArea = mJBoxView.getWidth() * mJBoxView.getHeight();
        }
        return 0.82 * ((double) (eggCount * basketWidth * basketHeight)) <= (double) boxArea;
    }

    /**
     * Fades the loading root out over 200 ms. HideLoadingListener handles what follows once the
     * fade ends.
     */
    private void hideLoading2() {
        AlphaAnimation alhideAnimation = new AlphaAnimation(1f, 0f);
        alhideAnimation.setDuration(200);
        alhideAnimation.setAnimationListener(new HideLoadingListener(this));
        mLlLoadingRoot.startAnimation(alhideAnimation);
    }

    /**
     * Sizes the status-bar spacer and the header (130 dp plus the status bar) only when tinting is
     * supported. initSizes must run before any egg drop because drops use the basket size.
     * startTime is set before initShake so that a sensor failure is timed from here.
     */
    private void initViews() {
        if (TintStateBarUtil.isStatusBarTintSupported()) {
            int statusBarHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, statusBarHeight);
            mVCompat.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) (ScreenUtil.dip2px(this,
                    130) + statusBarHeight));
            mLlHeaderContainer.setLayoutParams(layoutParams);
        }
        initSizes();
        mRlLayerRoot.setVisibility(View.GONE);
        mTvTotalEggsCount2.setTypeface(FontUtils.getTypeface(this));
        mTvSuccessAddition.setTypeface(FontUtils.getTypeface(this));
        // Empties the collision box so the egg count starts from 0 together with eggCount.
        mJBoxView.removeAllViews();
        lineGap = (int) ScreenUtil.dip2px(this, 2);
        initPileGroups();
        startTime = System.currentTimeMillis();
        gifResources = new ShakeGifCache(this);
        initShake();
    }

    /**
     * Needs measured views. It points the circle path's centre at the avatar centre in window
     * coordinates and sets its middle location to the right edge of group 3.
     */
    final void updateShakeCenter() {
        int[] pGroupLocations = new int[2];
        mIvMyself.getLocationInWindow(pGroupLocations);
        int[] locations3 = new int[2];
        mPvGroup3.getLocationInWindow(locations3);
        mCVShake.setMiddleLocation(locations3[0] + mPvGroup3.getMeasuredWidth());
        int groupCenterX = pGroupLocations[0] + mIvMyself.getMeasuredWidth() / 2;
        int groupCenterY = pGroupLocations[1] + mIvMyself.getMeasuredHeight() / 2;
        mCVShake.setCenter(groupCenterX, groupCenterY);
    }

    /**
     * Eggs are square, with a size of the larger of one sixth of the window width and 40 dp. On a
     * 1080 px screen at density 3, that is max(180, 120) = 180. If the star bitmap fails to
     * decode, starBitmap stays null.
     */
    private void initSizes() {
        basketWidth = Math.max((ScreenUtil.getWindowWidth(this) / 6), (int) ScreenUtil.dip2px(this, 40));
        basketHeight = basketWidth;
        try {
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shake_star_gold);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The scale of 3 matches basketScale.
        mIvBasket.setImageResource(getResources(), R.drawable.ic_basket_total, 3f);
        mIvBasketFore.setImageResource(getResources(), R.drawable.ic_basket_fore, 3f);
        eggCount = 0;
    }

    /**
     * Gives every group 40 dp cells with 3 dp padding. The order of the adds fixes each group's
     * index, from 0 to 3.
     */
    private void initPileGroups() {
        cellPadding = (int) ScreenUtil.dip2px(this, 3);
        cellWidth = (int) ScreenUtil.dip2px(this, 40);
        mPvGroup1.setCellWidth(cellWidth);
        mPvGroup2.setCellWidth(cellWidth);
        mPvGroup3.setCellWidth(cellWidth);
        mPvGroup4.setCellWidth(cellWidth);
        mPvGroup1.setInnerPadding(cellPadding);
        mPvGroup2.setInnerPadding(cellPadding);
        mPvGroup3.setInnerPadding(cellPadding);
        mPvGroup4.setInnerPadding(cellPadding);
        pileViews.add(mPvGroup1);
        pileViews.add(mPvGroup2);
        pileViews.add(mPvGroup3);
        pileViews.add(mPvGroup4);
    }

    /**
     * The presenter is created before the readiness check, so onDestroy can always call destroy on
     * it. Without a ready sensor, the fail screen opens at once with no transition and no retry.
     * Otherwise the header and baskets are hidden behind the loading gif until the presenter calls
     * back, for example through onEggResult.
     */
    private void initShake() {
        shakeStarted = false;
        shakeFailed = false;
        shakeController = new ShakePlayPresenter(this);
        if (!shakeController.isShakeReady()) {
            ShakeFailReason reason = new ShakeFailReason();
            reason.canShakeAgain = false;
            reason.reasonText = getResources().getString(R.string.shake_fail);
            reason.payBackText = getResources().getString(R.string.shake_fail_sensor);
            goToFail(reason, false);
            return;
        }
        // show loading gif
        mLlHeaderContainer.setVisibility(View.INVISIBLE);
        mIvBasket.setVisibility(View.INVISIBLE);
        mIvBasketFore.setVisibility(View.INVISIBLE);
        mGifLoading.setVisibility(View.VISIBLE);
        shakeController.start(this);
    }

    /**
     * Clearing the drawable detaches the gif from the view even when it is already gone.
     */
    final void hideGifLoading() {
        if (mGifLoading.getVisibility() != View.GONE) {
            mGifLoading.setVisibility(View.GONE);
        }
        mGifLoading.setImageDrawable(null);
    }

    @Override
    public void onBackPressed() {
        finishSuper();
        overridePendingTransition(R.anim.popwindow_no_anim, R.anim.popwindow_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_play_eggs, false);
        ButterKnife.bind(this);
        setStatusBarDark(true);
        initViews();
        AntiSDK.startSensorRegister(1046);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIvBasket.setSrcBitmap(null);
        mIvBasketFore.setSrcBitmap(null);
        handler.removeCallbacksAndMessages(null);
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (basketAnimator != null) {
            if (basketAnimator.isRunning()) {
                basketAnimator.cancel();
            }
            basketAnimator = null;
        }
        if (pileAnimator != null) {
            if (pileAnimator.isRunning()) {
                pileAnimator.cancel();
            }
            pileAnimator = null;
        }
        hideGifLoading();
        gifResources.releaseGifs();
        shakeController.destroy();
        try {
            mJBoxView.reset();
            mJBoxView.removeAllViews();
        } catch (Throwable e) {
            LogUtils.e("PlayEggsActivity", e);
        }
        AntiSDK.stopSensorRegister(1046);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        shakeController.pauseShaking();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        shakeController.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (isShakeActive()) {
            shakeController.resumeShaking();
            sendDelayedMessage(MESSAGE_POLL, interval);
        }
    }

    @Override
    public void onPermissionDenied(ShakeFailReason reason) {
        onShakeFailed(reason);
    }

    @Override
    public void onShakeFailed(ShakeFailReason reason) {
        // The fail screen waits until at least 1.5 s have passed since startTime.
        long delay = Math.max(1500L - (System.currentTimeMillis() - startTime), 0L);
        handler.postDelayed(new FailRunnable(this, reason), delay);
    }

    /**
     * A seq lower than the latest one is ignored. The result is built by mock1 from the seq and
     * handed to ResultRunnable on the handler.
     */
    private void postPlayerCount(int count, long seq) {
        if (seq < shakeSeq) {
            return;
        }
        shakeSeq = seq;
        ShakeRoomResult result = new ShakeRoomResult();
        result.mock1((int) seq);
        handler.post(new ResultRunnable(this, result));
    }

    @Override
    public void onPlayerListUpdated() {
        timeUp = true;
        shakeController.playSound(5);
    }

    @Override
    public void onUserInfoFailed(ShakeFailReason reason) {
        // Falls back to the bundled default icon when user info cannot be loaded.
        ImageUtils.loadDrawableImage(R.drawable.icon_default_user_icon, mIvMyself);
    }

    @Override
    public void onUserInfoLoaded(UserInfoResult userInfo) {
        ImageUtils.loadUserAvatar(mIvMyself, userInfo.icon);
    }

    /**
     * Sends nothing while the activity is paused. The request carries the room id and the
     * increment, and the seq travels with RoomRequestCallback. The call is bound to the activity
     * lifecycle.
     */
    private void reportShakeIncrement(int count, long seq) {
        if (!isResume) {
            return;
        }
        RoomInfoPollRequest request = new RoomInfoPollRequest();
        request.room_id = roomId;
        request.shake_increment = count;
        BaseEntity entity = new BaseEntity(new RoomRequestCallback(this, seq), request, ShakeRoomResult.class,
                lifecycle());
        HttpManager.doScene(entity);
    }

    /**
     * Clears pending messages first, so no poll fires during the transition. It passes the success
     * item and the player list to the success screen and then finishes.
     */
    final void goToSuccess(ShakeRoomResult result) {
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, PlaySuccessActivity.class);
        intent.putExtra("success_result", result.successResultItem);
        intent.putParcelableArrayListExtra("list", result.playersList);
        startActivity(intent);
        finishSuper();
        overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_no_anim);
    }

    @Override
    public void onEggResult(ShakeEggResult result) {
        roomId = result.roomId;
        interval = result.interval;
        if (result.myGiftEggs > 0) {
            toastShort("系统赠送您" + result.myGiftEggs + "乐星");
        }
        mLlHeaderContainer.post(new ShakeEndRunnable(this));
        mTvReduceEggs.setText("参与游戏-" + result.myReduceEggs + "乐星");
        //执行轮询
        handler.removeCallbacksAndMessages(null);
        shakeStarted = true;
        shakeController.startShaking();
        sendDelayedMessage(MESSAGE_POLL, 0);
        sendDelayedMessage(MESSAGE_END_LOADING, 800);
    }

    /**
     * Does nothing once the activity is destroyed. Storing lastResult here is what lets
     * isShakeActive stop polling for states 2 and above. Any state other than 0 to 3 opens the
     * fail screen.
     */
    final void handleState(ShakeRoomResult result) {
        if (isActivityDestroy()) {
            return;
        }
        timeLeft = result.timeLeft;
        lastResult = result;
        switch (result.state) {
            case 0:
                shakeController.setActive(true);
                break;
            case 1:
                shakeController.setActive(true);
                updatePlayers(result);
                break;
            case 2:
                shakeController.setActive(false);
                // Repeated failure states open the fail screen only once, because goToFail checks
                // shakeFailed.
                goToFail(result.shakeFailReason, true);
                break;
            case 3:
                shakeController.setActive(false);
                roundData = result;
                successResultItem = result.successResultItem;
                showSuccessResult();
                break;
            default:
                goToFail(result.shakeFailReason, true);
                break;
        }
    }

    @Override
    public synchronized void onShaken() {
        if (!shakeStarted) {
            return;
        }
        long current = System.currentTimeMillis();
        if (current - lastTapTime < tapIntervalMs) {
            throttleShake();
            return;
        }
        shakeController.playSound(1);
        lastTapTime = current;
        mLlHeaderContainer.post(new ShakeStartRunnable(this));
        throttleShake();
    }

    /**
     * Cancels any running pile animation, then drives EggScaleListener from 0 to 100 over 1.6 s.
     * The listener interpolates from the full basket size toward the target size.
     */
    private void animateBasket(int count) {
        LogUtils.i(TAG, "---" + count);
        if (pileAnimator != null && pileAnimator.isRunning()) {
            pileAnimator.cancel();
        }
        // count 4 gives 0.9^4 = 0.6561, so 180 × 0.3439 = 61.9, which truncates to 61 px.
        int toWidth = (int) ((double) basketWidth * (1 - Math.pow(fadeRatio, count)));
        int toHeight = (int) ((double) basketHeight * (1 - Math.pow(fadeRatio, count)));
        pileAnimator = ValueAnimator.ofInt(0, 100);
        pileAnimator.addUpdateListener(new EggScaleListener(this, basketWidth, toWidth, basketHeight, toHeight));
        pileAnimator.setDuration(1600);
        pileAnimator.start();
    }

    private void sendDelayedMessage(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private void dropEggAt(int x) {
        dropEgg(x, false);
    }

    /**
     * Adds an egg only while isBoxFull is true. The egg's size is the basket size times a ratio of
     * about 0.7 to 1.0, and it is pinned to the top at left offset x. The ratio is stored as the
     * view's tag, and one of three rotations is picked at random.
     */
    private void dropEgg(int x, boolean animation) {
        if (!isBoxFull()) {
            return;
        }
        float ratio = RandomUtils.randomInt(7, 10) / 10.0f;
        int sw = (int) (basketWidth * ratio);
        int sh = (int) (basketHeight * ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sw, sh);
        params.gravity = Gravity.TOP;
        params.topMargin = 0;
        params.leftMargin = x;
        EggView imageView = new EggView(PlayEggsActivity.this);
        imageView.setBitmap(starBitmap, 1.0f);
        imageView.setTag(ratio);
        int rt = rotations[random.nextInt(rotations.length)];
        imageView.setRotation((float) rt);
        mJBoxView.addView(imageView, params);
        eggCount++;
    }

    /**
     * First removes the views of uids missing from playersIdList. A new player is added to the
     * group chosen by pickPileForPlayers. The indexes of groups holding shaking players are
     * gathered into a set, so each group gets one drop message per update.
     */
    final void updatePlayers(ShakeRoomResult result) {
        int totalCount = result.playersList.size();
        if (totalCount == 0) {
            playerViews.clear();
        }
        HashSet<Integer> changedGroupIndexes = new HashSet<>();
        if (playerViews.size() > 0) {
            Iterator<Map.Entry<String, View>> rets = playerViews.entrySet().iterator();
            while (rets.hasNext()) {
                Map.Entry<String, View> entry = rets.next();
                if (!result.playersIdList.contains(entry.getKey())) {
                    View removedView = entry.getValue();
                    ViewGroup parent = (ViewGroup) removedView.getParent();
                    if (parent != null) {
                        parent.removeView(removedView);
                    }
                    rets.remove();
                }
            }
        }
        //遍历players
        for (int i = 0; i < result.playersList.size(); i++) {
            PlayerBean bean = result.playersList.get(i);
            View itemView = playerViews.get(bean.uid);
            if (itemView == null) {
                PileView group = pickPileForPlayers(i, result.playersList);
                int childCount = group.getChildCount();
                // For a group with three or more children, the loop hides every child with at
                // least three children after it. With 3 children it hides child 0; with 4 it hides
                // children 0 and 1. After the add, only the newest three stay visible.
                if (childCount < 3) {
                    ImageView childView = new ImageView(PlayEggsActivity.this);
                    childView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_myself_icon));
                    childView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_default_user_icon));
                    childView.setPadding(5, 5, 5, 5);
                    group.addView(childView);
                    ImageUtils.loadUserAvatar(childView, bean.avatarUrl);
                    playerViews.put(bean.uid, childView);
                } else {
                    for (int k = 0; k < childCount; k++) {
                        if (childCount - k >= 3) {
                            View view = group.getChildAt(k);
                            view.setVisibility(View.GONE);
                        }
                    }
                    ImageView childView = new ImageView(PlayEggsActivity.this);
                    childView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_myself_icon));
                    childView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_default_user_icon));
                    childView.setPadding(5, 5, 5, 5);
                    group.addView(childView);
                    ImageUtils.loadUserAvatar(childView, bean.avatarUrl);
                    playerViews.put(bean.uid, group);
                }
                if (bean.shaking) {
                    changedGroupIndexes.add(pileViews.indexOf(group));
                }
            } else {
                if (bean.shaking) {
                    // A uid mapped to a group is used directly; otherwise the avatar's parent
                    // gives the group.
                    ViewParent p = itemView instanceof PileView ? (ViewParent) itemView : itemView.getParent();
                    if (p instanceof PileView) {
                        changedGroupIndexes.add(pileViews.indexOf(p));
                    }
                }
            }
        }
        for (Integer groupIdx : changedGroupIndexes) {
            sendDelayedMessage(groupIdx + MESSAGE_DROP_EGG, 0);
        }
        // The basket animation runs only when the player count grows, the box holds more than 30
        // eggs, more than 10 eggs have been added since the last run, and there are fewer than 15
        // players. Growing from 0 to 5 animates 4 steps (one less when starting from 0); growing
        // from 5 to 7 animates 2. The step count is capped at 4.
        if (totalCount > lastPlayerSize) {
            int count = mJBoxView.getChildCount();
            //为了播放动画：超过30个，并且比上次增长10个以上
            if (count > 30 && count - lastChildCount > 10) {
                lastChildCount = count;
                if (totalCount > 0 && totalCount < 15) {
                    int increment =
                            lastPlayerSize == 0 ? totalCount - lastPlayerSize - 1 : totalCount - lastPlayerSize;
                    animateBasket(Math.min(increment, 4));
                    BaseApp.getMainHandler().post(new ZoomRateRunnable(this));
                }
            }
        }
        lastPlayerSize = totalCount;
    }

    /**
     * With no list or more than 12 players, groups are assigned round-robin: index 0 maps to 4,
     * then 1 is subtracted. Players 0, 1, 2, 3 and 4 therefore land in groups 3, 0, 1, 2 and 3.
     * Otherwise the group with the fewest children is chosen, and ties go to the lowest index.
     */
    private PileView pickPileForPlayers(int playerIndex, ArrayList<PlayerBean> list) {
        int index = playerIndex % 4;
        int resultIndex;
        if (list == null || list.size() > 12) {
            index = index <= 0 ? pileViews.size() : index;
            resultIndex = index - 1;
        } else {
            resultIndex = 0;
            int minSize = pileViews.get(0).getChildCount();
            for (int i = 1; i < pileViews.size(); i++) {
                PileView p = pileViews.get(i);
                int s = p.getChildCount();
                if (s < minSize) {
                    resultIndex = i;
                    minSize = s;
                }
            }
        }
        return pileViews.get(resultIndex);
    }

    /**
     * Polls run only while resumed and active, and a poll reschedules itself only on that path, so
     * polling stops on its own. timeLeft is decremented before the check. At 3 it shows the
     * background gif once and queues countdown ticks at 0, 1 and 2 s. Above 3 it cancels the ticks
     * and hides the gif; at 2 to 0 it leaves them running.
     */
    final void handleMessage(Handler handler, Message message) {
        switch (message.what) {
            case MESSAGE_COUNTDOWN:
                shakeController.scheduleShake(150L);
                break;
            case MESSAGE_END_LOADING:
                // Removes any duplicate loading-end message so the fade runs once.
                handler.removeMessages(MESSAGE_END_LOADING);
                hideLoading2();
                break;
            case MESSAGE_POLL:
                if (isResume && isShakeActive()) {
                    int remaining = Math.max(0, --timeLeft);
                    if (remaining == 3) {
                        GifDrawable resource = gifResources.getBackgroundGif();
                        if (resource != null) {
                            resource.setLoopCount(1);
                            resource.seekTo(0);
                            mGifLoading.setImageDrawable(resource);
                            mGifLoading.setVisibility(View.VISIBLE);
                            mLlLoadingRoot.setVisibility(View.VISIBLE);
                        }
                        sendDelayedMessage(MESSAGE_COUNTDOWN, 0);
                        sendDelayedMessage(MESSAGE_COUNTDOWN, 1000);
                        sendDelayedMessage(MESSAGE_COUNTDOWN, 2000);
                    } else if (remaining > 3) {
                        handler.removeMessages(MESSAGE_COUNTDOWN);
                        hideGifLoading();
                    }
                    //----取摇动次数
                    int total = shakeController.getShakeCount();
                    // The increment can be negative if the count drops. The legacy path clamps it
                    // to 0; the server path sends it as is.
                    shakeIncrement = total - lastTotal;
                    lastTotal = total;
                    //----发送增量
                    if (isLegacyMode) {
                        postPlayerCount(Math.max(shakeIncrement, 0), ++shakeSeq);
                    } else {
                        reportShakeIncrement(shakeIncrement, ++shakeSeq);
                    }
                    //----安排下一次轮询
                    sendDelayedMessage(MESSAGE_POLL, interval);
                }
                break;
        }
        // A group missing from pileViews gives indexOf −1, which is code 9999, below this
        // threshold, so it is ignored. Each group drops at most one egg per 300 ms, using its tag
        // as the last drop time. A group with no children never drops.
        if (message.what >= MESSAGE_DROP_EGG) {
            int index = message.what - MESSAGE_DROP_EGG;
            if (index >= 0) {
                PileView group = pileViews.get(index);
                if (group.getChildCount() > 0) {
                    Object lastTag = group.getTag();
                    long now = System.currentTimeMillis();
                    boolean isTagValid;
                    if (!(lastTag instanceof Long) || ((now - (Long) lastTag) >= 300)) {
                        isTagValid = true;
                    } else {
                        isTagValid = false;
                    }
                    if (isTagValid) {
                        group.setTag(now);
                        // A group at screen x 100 and width 300, with a 180 px basket, gives 100 +
                        // 150 − 90 = 160, which centres the egg over the group.
                        int offsetX = group.getWidth() / 2 - basketWidth / 2;
                        int x = group.getScreenLocation()[0] + offsetX;
                        dropEggAt(x);
                    }
                }
            }
        }
    }

    /**
     * Clears pending messages before the guard, so even a repeated call stops polling. Only the
     * first call opens the fail screen. The animation flag chooses between the popwindow_in
     * transition and no transition at all.
     */
    final void goToFail(ShakeFailReason reason, boolean animation) {
        handler.removeCallbacksAndMessages(null);
        if (shakeFailed) {
            return;
        }
        shakeFailed = true;
        Intent intent = new Intent(this, PlayFailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fail_reason", reason);
        startActivity(intent);
        finishSuper();
        if (animation) {
            overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_no_anim);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Counts the total text from start to end over 500 ms. AnimationEndListener handles the end of
     * the count.
     */
    final void animateEggCount(int start, int end) {
        Animator animator = AnimationUtils2.animateNumber(mTvTotalEggsCount2, start, end, 500, 0);
        animator.addListener(new AnimationEndListener(this));
    }
}
