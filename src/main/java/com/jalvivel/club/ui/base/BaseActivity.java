/*
 * Shared base for the app's activities. It shows and hides the progress and loading overlays
 * through tasks posted to the main thread, and lets the back key close those overlays before the
 * page. When a page finishes and neither the home page nor the start page is alive, it starts the
 * home page first. The lifecycle hooks register the screenshot observer in onResume, unregister it
 * in onPause, pass the page to PageBrowseReporter and keep isResume current. onCreate picks a
 * finish transition from flags in the current URL, and startLogin opens the login route in a web
 * view.
 */
package com.jalvivel.club.ui.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.analytics.pagebrowse.PageBrowseReporter;
import com.jalvivel.club.floatwindow.PageTracker;
import com.jalvivel.club.feature.screenshot.ScreenshotObserver;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.view.CircleProgressView;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.jalvivel.club.ui.start.StartActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class BaseActivity extends AbsActivity {

    /**
     * Time in milliseconds of the last click that isClickEnable accepted; the starting value 0
     * lets the first click through.
     */
    protected long    lastClickTime            = 0;
    /**
     * True only between onResume and onPause; onCreate sets it to false again.
     */
    private   boolean isResume;
    /**
     * When true, onResume leaves PageTracker alone instead of hiding it.
     */
    public    boolean isWeb;

    /**
     * Query flag read in onCreate: a current URL containing "fade_out_anim=1" gets the centred
     * fade transitions when the page finishes.
     */
    public static final String FADE_OUT_ANIM_KEY         = "fade_out_anim";
    /**
     * 普通页面离开的时候使用popwindow动画
     */
    public static final String POP_OUT_ANIM_KEY          = "pop_out_anim";

    //加载框
    ViewGroup      mProgressRootView;
    CircleProgressView mCpvLoadingView;
    //加载框
    ViewGroup      mLoadingRootView;
    GifImageView   mGVLoadingView;

    // progress执行中和loading执行中的过程中，是否允许用户取消
    protected boolean isProgressAndLoadingCancelable = true;
    /**
     * Cached on the first getResources call with the locale already forced; null until then.
     */
    private   Resources mDefaultResource;

    public void debugTest() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Compares classes exactly, so a subclass of HomeActivity does not count as the home page.
     */
    private boolean isCurrentHomeActivity() {
        return this.getClass().equals(HomeActivity.class);
    }

    /**
     * Resolves clazz to a component, then checks whether it is the base activity of any of up to
     * 10 running tasks. It returns false when the class does not resolve or no task matches.
     * getRunningTasks is deprecated, and on newer Android versions it returns only the caller's
     * own tasks.
     */
    private boolean isExistStartActivity(Class<?> clazz) {
        boolean isExist = false; //判断当前首页是否已经存在
        Intent compIntent = new Intent(this, clazz);
        ComponentName comp = compIntent.resolveActivity(getPackageManager());
        if (comp != null) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> taskInfoList =
                    manager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(comp)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Keeps the user from being left with no page. When this is not the home page, ActivityStack
     * holds no HomeActivity, and StartActivity is not the base of a running task, HomeActivity is
     * started before finishing. Example: a detail page that is alone in the stack finishes into
     * the home page.
     */
    @Override
    public void finish() {
        // 首页不存在时，先启动首页再 finish
        if (!isCurrentHomeActivity() && ActivityStack.find(HomeActivity.class) == null && !isExistStartActivity(StartActivity.class)) {
            Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Finishes without the home-page check that finish performs.
     */
    public void finishSuper() {
        super.finish();
    }


    protected long getLongByKey(String key, long defaultValue) {
        return getIntent().getLongExtra(key, defaultValue);
    }

    /**
     * Returns null when the intent has no extra under this key; the cast to T[] is unchecked.
     */
    protected <T extends Parcelable> T[] getParcelableArrayExtraByKey(String key) {
        return (T[]) getIntent().getParcelableArrayExtra(key);
    }

    protected <T extends Parcelable> ArrayList<T> getParcelableArrayListExtraByKey(String key) {
        return getIntent().getParcelableArrayListExtra(key);
    }

    /**
     * On the first call it takes the superclass resources, resets a new Configuration to defaults
     * with the China locale, and applies it through updateConfiguration. If that throws, the error
     * is reported and the resources are still cached and returned unchanged. Later calls return
     * the cached object, so a configuration change made after that is not applied again here.
     */
    @Override
    public Resources getResources() {
        if (mDefaultResource == null) {
            mDefaultResource = super.getResources();
            try {
                Configuration config = new Configuration();
                config.setToDefaults();
                config.setLocale(Locale.CHINA);
                mDefaultResource.updateConfiguration(config, mDefaultResource.getDisplayMetrics());
            } catch (Throwable e) {
                ErrorReportHelper.reportThrowable(90001600, e, 0);
            }
        }

        return mDefaultResource;
    }

    /**
     * The hide is posted through MainThreadUtils, so this method may be called from any thread;
     * the same holds for the other show and hide methods.
     */
    public void hideLoading() {
        MainThreadUtils.runOnMainThread(new HideLoadingTask(this));
    }

    @Override
    public void hideProgress() {
        MainThreadUtils.runOnMainThread(new HideProgressTask(this));
    }

    /**
     * Click debounce: it rejects any click less than 1500 ms after the last accepted one and moves
     * lastClickTime only when it accepts. Example: after a click accepted at 10000, a click at
     * 11000 is rejected and one at 11500 is accepted.
     */
    protected boolean isClickEnable() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime < 1500L) {
            return false;
        }
        lastClickTime = current;
        return true;
    }

    /**
     * 是否显示加载框页面
     */
    public boolean isLoadingShowing() {
        //初始化状态，暂时未构建页面
        return !(mBaseViewContain == null || mLoadingRootView == null) && mLoadingRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前 Progress 是否在显示
     *
     * @return 是否在显示
     */
    public boolean isProgressShowing() {
        //初始化状态，暂时未构建页面
        return !(mBaseViewContain == null || mProgressRootView == null) && mProgressRootView.getVisibility() == View.VISIBLE;
    }

    public boolean isResume() {
        return isResume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResume = false;
        String currentUrl = getCurrentUrl();
        // "pop_out_anim=1" is checked first and wins when both flags are present; with neither
        // flag, or with an empty URL, no finish transition is set here.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains(POP_OUT_ANIM_KEY + "=1")) {
            setFinishOverridePendingTransition(R.anim.popwindow_no_anim, R.anim.popwindow_out);
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains(FADE_OUT_ANIM_KEY + "=1")) {
            setFinishOverridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理系统back键,有下次加载框优先隐藏掉
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while an overlay is showing is always consumed, so the page stays open. If
        // the overlays are cancelable both are hidden; otherwise the key press does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isProgressShowing() || isLoadingShowing())) {
            if (isProgressAndLoadingCancelable) {
                hideProgress();
                hideLoading();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //添加数据上报
        PageBrowseReporter.reportActivity(this);
        ScreenshotObserver.getInstance(this).unregister();
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so screenshots are watched only while this page
        // is resumed.
        ScreenshotObserver.getInstance(this).register();
        isResume = true;
        if (!isWeb) {
            PageTracker.getInstance().hide();
        }
    }

    public void showLoading(boolean isCancelable, boolean isTouchDisable) {
        MainThreadUtils.runOnMainThread(new ShowLoadingTask(this,isCancelable, isTouchDisable));
    }

    @Override
    public void showProgress() {
        // Default progress overlay: isCancelable false and isDisable true.
        showProgress(false, true);
    }


    /**
     * progress加载接口
     *
     * @param isCancelable 该加载框是否可被取消
     * @param isDisable    背景是否可点击
     */
    @Override
    public void showProgress(boolean isCancelable, boolean isDisable) {
        MainThreadUtils.runOnMainThread(new ShowProgressTask(this,isCancelable, isDisable));
    }

    /**
     * 进入登陆页面
     */
    public void startLogin() {
        // A null scheme opens the login page with no return target.
        startLogin(null);
    }

    public void stopScreenShotListener() {
        ScreenshotObserver.getInstance(this).unregister();
    }

    @Override
    public void toastLong(@NonNull String message) {
        ToastUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
    }


    @Override
    public void toastShort(@NonNull String message) {
        ToastUtils.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * 进入登陆页面
     *
     * @param scheme 登陆成功后的跳转页面
     */
    public void startLogin(String scheme) {
        // Uses request code 97, so a caller that waits in onActivityResult for the login result
        // must match it.
        startLogin(scheme, 97);
    }

    /**
     * Looks up the "login" route and does nothing if none is registered. An empty scheme opens the
     * route URL as it is. Otherwise the scheme is URL-encoded into a url parameter: "a?b=1"
     * becomes "?url=a%3Fb%3D1". If encoding throws, the error is reported and the raw scheme is
     * appended instead.
     */
    public void startLogin(String scheme, int requestCode) {
        RouterItem routerItem = AppRouterManager.getRouterItemByKey("login");
        if (routerItem != null) {
            if (TextUtils.isEmpty(scheme)) {
                startWebView(routerItem.mUrl, requestCode, null);
            } else {
                try {
                    String encode = URLEncoder.encode(scheme, "utf-8");
                    startWebView(routerItem.mUrl + "?url=" + encode, requestCode, null);
                } catch (UnsupportedEncodingException e) {
                    ErrorReportHelper.reportThrowable(90001600, e, 0);
                    startWebView(routerItem.mUrl + "?url=" + scheme, requestCode, null);
                }
            }
        }
    }

}
