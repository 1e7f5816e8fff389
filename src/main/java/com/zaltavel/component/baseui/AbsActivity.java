/*
 * Abstract base activity that wraps each page in a shared root layout with a title bar, reports
 * lifecycle events to an RxJava BehaviorSubject and feeds page-browse tracking. onCreate inflates
 * base_activity_layout and keeps its BaseViewContain and the inner mViewContain. The
 * setContentView overloads then put the subclass layout into mViewContain below the title and
 * install BaseViewContain as the real window content. Each lifecycle callback emits the matching
 * ActivityEvent, which bindToLifecycle and bindUntilEvent use to end subscriptions. onResume,
 * onWindowFocusChanged and onPause pass the url and enter/leave times to PageBrowseManager and
 * PageBrowsUtil, while the start and finish overrides apply configurable transition animations.
 */
package com.zaltavel.component.baseui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.baseui.pagebrowse.PageBrowsUtil;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.zaltavel.component.baseui.view.BaseViewContain;
import com.zaltavel.component.tools.TintStateBarUtil;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class AbsActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {

    /**************************** For RXJAVA Lifecycle ***********************/
    public final BehaviorSubject<ActivityEvent> LIFECYCLE_SUBJECT = BehaviorSubject.create();

    /**
     * RxLifecycleAndroid ends a stream on the event that mirrors the latest one emitted. For
     * example, a subscription made after CREATE completes on DESTROY, and one made after RESUME
     * completes on PAUSE.
     */
    @Override
    @CallSuper
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(LIFECYCLE_SUBJECT);
    }

    /**
     * Ends the bound stream the first time LIFECYCLE_SUBJECT emits the given event.
     */
    @Override
    @CallSuper
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent activityEvent) {
        // CREATE, START, RESUME, PAUSE, STOP and DESTROY are all emitted by this class.
        return RxLifecycle.bindUntilEvent(LIFECYCLE_SUBJECT, activityEvent);
    }

    /**
     * Exposes the subject read-only; because it is a BehaviorSubject, a new subscriber first
     * receives the most recent event.
     */
    @Override
    @CallSuper
    public Observable<ActivityEvent> lifecycle() {
        return LIFECYCLE_SUBJECT.asObservable();
    }

    /**
     * 页面根布局
     */
    public BaseViewContain mBaseViewContain;

    /**
     * Simple name of the runtime subclass, so each concrete page gets its own tag.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * 上次点击时间
     */
    private long mLastClickTime = 0;

    // 页面切换动画
    private int mStartEnterAnim = BaseUIConfig.DEFAULT_START_ENTER_ANIM;
    private int mStartExitAnim = BaseUIConfig.DEFAULT_START_EXIT_ANIM;
    private int mFinishEnterAnim = BaseUIConfig.DEFAULT_FINISH_ENTER_ANIM;
    private int mFinishExitAnim = BaseUIConfig.DEFAULT_FINISH_EXIT_ANIM;

    /**
     * 页面url地址
     */
    private String mCurrentUrl;
    private String mCrtUrlOrName;
    private String mReferUrl;

    /**
     * Wall-clock milliseconds stamped in onResume and onPause respectively.
     */
    private long mEnterTime;
    private long mLeaveTime;

    private boolean isActivityReport = true;

    /**
     * Set in onAttachFragment; while true, onWindowFocusChanged leaves PageBrowseManager's current
     * url alone instead of writing this activity's mCurrentUrl.
     */
    private boolean isSubFragmentCoverCrtUrl = false;

    /**
     * 判断fragment是否是在Activity中
     */
    public static boolean isInActivity(Fragment fragment, Class<? extends Activity> clazz) {
        // A null fragment, or one with no host activity, gives false. Otherwise the result is true
        // when the host is clazz or a subclass of it; for example, clazz = AbsActivity matches any
        // subclass host.
        if (fragment == null) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        return activity != null && clazz.isAssignableFrom(activity.getClass());
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TintStateBarUtil.setStatusBarTintCompat(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // CREATE is emitted after super.onCreate but before the layout is built, so subscribers
        // bound now already see CREATE.
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.CREATE);

        // The page url comes from the launching intent's CURRENT_URL extra and stays null if
        // absent; setCurrentUrl can replace it later.
        mCurrentUrl = getIntent().getStringExtra("CURRENT_URL");

        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated root is only used to find mBaseViewContain, which is the view
        // setContentView later installs as window content.
        View root = inflater.inflate(R.layout.base_activity_layout, null, false);
        mBaseViewContain = (BaseViewContain) root.findViewById(R.id.mBaseViewContain);
        mBaseViewContain.init();
        // mViewContain must be set before any setContentView call, because those overloads inflate
        // into it and add to it.
        mViewContain = (RelativeLayout) mBaseViewContain.findViewById(R.id.mViewContain);
    }

    @CallSuper
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a visible AbsFragment sets the flag, and the last such fragment attached wins;
        // other fragments leave the previous value.
        if (fragment instanceof AbsFragment && fragment.getUserVisibleHint()){
            isSubFragmentCoverCrtUrl = ((AbsFragment)fragment).isNeedCoverCrtUrl();
        }
    }

    /**
     * -1 means not yet measured; the first supported call caches the real height.
     */
    private int mNavigationBarHeight = -1;

    /**
     * 底部虚拟按键区域高度
     */
    public int getNavigationBarHeight() {
        // Without status-bar tint support the height is reported as 0 and nothing is cached.
        if (!TintStateBarUtil.isStatusBarTintSupported()) {
            return 0;
        }
        if (mNavigationBarHeight == -1) {
            mNavigationBarHeight = new SystemBarTintManager(this).getConfig().getNavigationBarHeight();
        }
        return mNavigationBarHeight;
    }

    /**
     * 获取顶部状态栏高度
     */
    public int getStatusBarHeight() {
        return mBaseViewContain != null ? mBaseViewContain.getStatusBarHeight() : 0;
    }

    /**
     * 记录进入时间并通知页面浏览管理
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // The enter time is stamped before this activity is passed to PageBrowseManager.
        mEnterTime = System.currentTimeMillis();
        PageBrowseManager.getInstance(this).onResume(this);
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.RESUME);
    }

    /**
     * 窗口获得焦点时更新当前页面url
     */
    @Override
    @CallSuper
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus gain, such as after a dialog closes, so the manager's url is reset to
        // this page unless a visible AbsFragment asked to cover it.
        if (hasFocus && !isSubFragmentCoverCrtUrl) {
            PageBrowseManager.getInstance(this).setCurrentUrl(mCurrentUrl);
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        // The leave time is stamped before PageBrowsUtil.report receives this activity. Teardown
        // steps run before super, while setup steps in onCreate, onStart and onResume run after
        // super.
        mLeaveTime = System.currentTimeMillis();
        PageBrowsUtil.report(this);
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        // Teardown events are emitted before super is called, so bound streams stop while the
        // activity is still in its prior state.
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        LIFECYCLE_SUBJECT.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * 显示加载进度
     */
    public abstract void showProgress(boolean isProgressBarHasPadding, boolean isProgressBarDimBack);

    /**
     * Defaults to no progress-bar padding and a dimmed background.
     */
    public void showProgress() {
        showProgress(false, true);
    }

    /**
     * 隐藏加载进度
     */
    public abstract void hideProgress();

    public abstract void toastLong(@NonNull String message);

    public abstract void toastShort(@NonNull String message);

    /**
     * 设置系统顶部栏目是否显示
     */
    public void setTitleVisibility(boolean visibility) {
        // Guards calls made before onCreate has set mBaseViewContain; the title-bar helpers below
        // use the same null check.
        if (mBaseViewContain == null) {
            return;
        }
        mBaseViewContain.setTitleVisibility(visibility);
    }

    public String getCrtUrlOrName() {
        return mCrtUrlOrName;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public String getReferUrl() {
        return mReferUrl;
    }

    public long getEnterTime() {
        return mEnterTime;
    }

    public boolean isActivityReport() {
        return isActivityReport;
    }

    public void setActivityReport(boolean activityReport) {
        isActivityReport = activityReport;
    }

    /**
     * 返回按钮的点击事件监听
     */
    protected void setOnReturnClickListener(View.OnClickListener returnClickListener) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setOnReturnClickListener(returnClickListener);
        }
    }

    protected void setTitleClickListener(View.OnClickListener listener) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleClickListener(listener);
        }
    }

    protected void setLeftBtnImg(@DrawableRes int id) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setLeftBtnImg(id);
        }
    }

    /**
     * 设置返回按钮是否显示
     */
    public void setBaseActivityLeftButtonVisible(int visibility) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setBaseActivityLeftButtonVisible(visibility);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitle(title);
        }
    }

    public void setCrtUrlOrName(String crtUrlOrName) {
        mCrtUrlOrName = crtUrlOrName;
    }

    public void setCurrentUrl(String currentUrl) {
        mCurrentUrl = currentUrl;
    }

    public void setTitleSupportStatusBar(View bg) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleSupportStatusBar(bg);
        }
    }

    public void setStatusBarDoNotHaveTitle(View bg) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setStatusBarFill(bg);
        }
    }

    public void setReferUrl(String referUrl) {
        mReferUrl = referUrl;
    }

    public void setStatusBarDark(boolean isDark) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setStatusBarDark(isDark);
        }
    }

    public void setTitleBg(String bgc, String title_color, String return_color, boolean isDark) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleBg(bgc, title_color, return_color, isDark);
        }
    }

    public void setTitleRightParams(boolean visibility, String text, String color, View.OnClickListener listener) {
        // Delegates with isMultiLogin set to false.
        setTitleRightParams(visibility, text, color, false, listener);
    }

    public void setTitleRightParams(boolean visibility, String text, String color, boolean isMultiLogin, View.OnClickListener listener) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleRightParams(visibility, text, color, isMultiLogin, listener);
        }
    }

    public void setTitleRightAddParams(boolean visibility, String imgUrl, View.OnClickListener listener) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleRightAddParams(visibility, imgUrl, listener);
        }
    }

    /**
     * Returns whether the request reached the root view, which is false before onCreate.
     */
    public boolean setTitleImage(String imgUrl) {
        if (mBaseViewContain != null) {
            mBaseViewContain.setTitleImage(imgUrl);
            return true;
        }
        return false;
    }


    /**
     * Compares against the previous call and always records the current one. Clicks at 0, 400 and
     * 800 ms therefore give false, true, true, since each is within 500 ms of the one before. The
     * first call compares with 0 and returns false.
     */
    public boolean isDoubleClick() {
        long clickTime = System.currentTimeMillis();

        boolean result = clickTime - mLastClickTime <= 500;
        mLastClickTime = clickTime;
        return result;
    }

    public RelativeLayout getViewContain() {
        return mViewContain;
    }

    public BaseViewContain getRootView() {
        return mBaseViewContain;
    }

    public boolean isActivityDestroy() {
        return isFinishing() || isDestroyed();
    }

    @CallSuper
    @Override
    public void finish() {
        // The finish animation is applied after super.finish, and only when getShowFinishAnim
        // returns true.
        super.finish();
        if (getShowFinishAnim()){
            overridePendingTransition(mFinishEnterAnim, mFinishExitAnim);
        }
    }

    /**
     * Goes through finalFinish to bypass finish()'s animation, then sets only an exit animation.
     */
    public void finishLeftOut() {
        finalFinish();
        overridePendingTransition(0, R.anim.activity_home_sidebar_close);
    }

    public void finishWithoutAnim() {
        finalFinish();
        overridePendingTransition(0, 0);
    }

    /**
     * Each extras getter returns its default (null, 0, empty string or false) when the intent has
     * no extras; Bundle also returns the default for a missing key.
     */
    protected <T extends Parcelable> T getParcelableByKey(String key) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getParcelable(key);
        }
        return null;
    }

    protected int getIntByKey(String key) {
        return getIntByKey(key, 0);
    }

    protected int getIntByKey(String key, int defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    protected String getStringByKey(String key) {
        return getStringByKey(key, "");
    }

    protected String getStringByKey(String key, String defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getString(key, defaultValue);
        }
        return defaultValue;
    }

    protected Object getSerializableByKey(String key) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getSerializable(key);
        }
        return null;
    }

    protected boolean getBooleanByKey(String key) {
        return getBooleanByKey(key, false);
    }

    protected boolean getBooleanByKey(String key, boolean defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Calls FragmentActivity.finish directly, skipping this class's finish override and any
     * subclass override of finish, along with their animation.
     */
    public void finalFinish() {
        super.finish();
    }


    public void finishWithoutOverride() {
        finalFinish();
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is ignored. Otherwise it goes through the three-argument
        // startActivityForResult with request code -1, so every start path gets the start
        // animation.
        if (null == intent) {
            return;
        }
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Custom start animations last for one start only. For example, after
        // setStartOverridePendingTransition(a, b), the next start uses a and b, then both fields
        // reset to the BaseUIConfig defaults.
        super.startActivityForResult(intent, requestCode, options);
        // 执行页面的切换动画
        overridePendingTransition(mStartEnterAnim, mStartExitAnim);

        if (mStartEnterAnim != BaseUIConfig.DEFAULT_START_ENTER_ANIM || mStartExitAnim != BaseUIConfig.DEFAULT_START_EXIT_ANIM) {
            mStartEnterAnim = BaseUIConfig.DEFAULT_START_ENTER_ANIM;
            mStartExitAnim = BaseUIConfig.DEFAULT_START_EXIT_ANIM;
        }
    }

    public void startWebView(String url) {
        startWebView(url, -1, null);
    }

    public void startWebView(String url, int requestCode) {
        startWebView(url, requestCode, null);
    }

    /**
     * Url navigation is handed to SafeRouter.dispatchUrlJump; the shorter overloads pass request
     * code -1 and no bundle.
     */
    public void startWebView(String url, int requestCode, Bundle bundle) {
        SafeRouter.dispatchUrlJump(this, url, requestCode, bundle);
    }

    public void startActivityNoTranslationAnim(Intent intent) {
        // startActivity has already applied the start animation, and this second call replaces it
        // with none. Any pending custom start animation is still reset to the defaults.
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityNoTranslationAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void setStartOverridePendingTransition(int startEnterAnim, int startExitAnim) {
        mStartEnterAnim = startEnterAnim;
        mStartExitAnim = startExitAnim;
    }

    /**
     * Unlike start animations, these persist for every later finish() call.
     */
    public void setFinishOverridePendingTransition(int finishEnterAnim, int finishExitAnim) {
        mFinishEnterAnim = finishEnterAnim;
        mFinishExitAnim = finishExitAnim;
    }


    /**
     * Holds the last layout inflated by a resource-id setContentView, and setContentBg and
     * setContentDrawable act on it. setContentView(View) does not update it.
     */
    private View mVContentView;
    private RelativeLayout mViewContain;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with mViewContain as parent but not attached, so the layout root gets
        // RelativeLayout params that setContentView(View, boolean) can cast.
        mVContentView = LayoutInflater.from(this).inflate(layoutResID, mViewContain, false);
        setContentView(mVContentView, true);
    }

    public void setContentView(@LayoutRes int layoutResID, int visibility){
        // The visibility applies to the whole container, not only the new layout.
        mViewContain.setVisibility(visibility);
        mVContentView = LayoutInflater.from(this).inflate(layoutResID, mViewContain, false);
        setContentView(mVContentView, true);
    }

    public void setContentBg(@ColorInt int color) {
        mVContentView.setBackgroundColor(color);
    }

    public void setContentDrawable(@DrawableRes int drawableResId) {
        mVContentView.setBackgroundResource(drawableResId);
    }

    public void setContentView(@LayoutRes int layoutResID, boolean addNormalTitle) {
        mVContentView = LayoutInflater.from(this).inflate(layoutResID, mViewContain, false);
        setContentView(mVContentView, addNormalTitle);
    }

    @CallSuper
    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(View view, boolean addNormalTitle) {
        // A view passed in directly must carry RelativeLayout params or none; any other params
        // type throws ClassCastException on this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Places the page below the view with id mRlBaseTitle. This rule is added whether or not
        // addNormalTitle is set.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.mRlBaseTitle);
        view.setLayoutParams(layoutParams);

        // addNormalTitle only controls whether the default_bg background is applied.
        if (addNormalTitle) {
            view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.default_bg));
        }

        // Each call adds another child to mViewContain without removing earlier ones, then
        // installs mBaseViewContain as the window content.
        mViewContain.addView(view);
        super.setContentView(mBaseViewContain);

        // Every setContentView resets the return button to call finish(), so a custom return
        // listener must be set afterwards.
        setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbsActivity.this.finish();
            }
        });
    }


    /**
     * Hook read by finish(); it always returns true here, and subclasses override it to skip the
     * finish animation.
     */
    public boolean getShowFinishAnim(){
        return true;
    }

}
