/*
 * Shows the splash ad in the home activity's root view as a start-up task that ends when the
 * splash layout reports destroy. The constructor inflates the layout hidden. showSplash may run
 * before or after execute; it either shows files SplashHelper already has or starts downloads
 * whose callbacks read finished and splashInfo back from this task. onSplashFinished, reached
 * through SplashDestroyListener, sets finished and calls done() the first time. If execute comes
 * later, it sees finished and calls done() itself.
 */
package com.jalvivel.club.launch.splash;

import android.text.TextUtils;
import android.view.View;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.glide.prefetch.ImagePrefetcher;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.model.applauncher.bean.SplashConfigResult;
import com.jalvivel.club.model.applauncher.bean.SplashHelper;
import com.jalvivel.club.model.applauncher.bean.SplashLayout;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.io.File;

/**
 * 闪屏任务，显示闪屏广告
 */
public class SplashTask extends LaunchTask {

    SplashLayout splashLayout;

    SplashConfigResult splashInfo;//广告配置
    public SplashTask(BaseHomeActivity activity, int status) {
        super(activity, status);
        initSplashLayout();
    }

    private void initSplashLayout() {
        // Attaches layout_splash to the root view, then looks up the SplashLayout inside it. The
        // cast assumes that id belongs to a SplashLayout.
        View.inflate(activity, R.layout.layout_splash, activity.getRootView());
        splashLayout = (SplashLayout) activity.getRootView().findViewById(R.id.mRlSplashAdContain);
        splashLayout.setCallback(new SplashDestroyListener(this));
        // Stays invisible until execute or showSplash gets a valid config, so a config that
        // arrives early is not shown before the task's turn.
        splashLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Upper bound on the config's mGifSize when not on Wi-Fi. Off Wi-Fi, a gif is fetched only if
     * 0 < mGifSize <= 3072, in the config's own unit.
     */
    private final long gifSizeLimit = 3072L;


    private TaskCallback callback;

    /**
     * Read by both download callbacks: once it is true, downloaded files are recorded rather than
     * shown.
     */
    boolean finished = false;

    final void onSplashFinished() {
        // The splash may be removed again (a late invalid config): only the first end counts.
        boolean first = !finished;
        finished = true;
        if (first && callback != null) {
            callback.done();
        }

        // On FlyMe devices, dark status-bar icons are re-applied 500 ms later through
        // DarkStatusBarRunnable.
        if (TintStateBarUtil.isFlyMe()) {
            BaseApp.getMainHandler().postDelayed(new DarkStatusBarRunnable(this), 500);
        }
    }
    /**
     * 首页启动时，依次从启动任务列表中获取任务进行执行
     *
     * @param callback 任务结束后的回调
     */
    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + SplashTask.class.getSimpleName());

        this.callback = callback;
        // A splash that ended before this turn (its 3 s fallback) has ended the task already.
        if (finished) {
            callback.done();
            return;
        }
        // splashInfo is whatever showSplash last set, or null if showSplash has not run; an
        // invalid value takes the skip path.
        if (SplashHelper.isSplashValid(splashInfo)) {
            splashLayout.setVisibility(View.VISIBLE);
            showSplash(splashInfo);
        } else {
            skip();
        }
    }

    /**
     * Finishes the task: removing the splash ends it through the layout's destroy callback.
     */
    public void skip() {
        // removeSplash reaches onSplashFinished through SplashDestroyListener; done() is called
        // directly only when there is no layout.
        if (splashLayout != null) {
            splashLayout.removeSplash();
        } else if (callback != null) {
            callback.done();
        }
    }
    /**
     * Stores the config even when the layout is missing, so a later execute still sees it.
     */
    public void showSplash(SplashConfigResult configResult) {
        splashInfo = configResult;
        if (splashLayout == null) return;
        if (!SplashHelper.isSplashValid(splashInfo)) {

            // Ends the splash through the destroy callback rather than just leaving it hidden.
            splashLayout.removeSplash();
            return;
        }

        splashLayout.setVisibility(View.VISIBLE);
        //gif
        if (SplashHelper.isSplashFileExists(splashInfo.mUrlGifAndroid) && SplashHelper.isGifLoaded()) {
            if (!finished) {
                splashLayout.showSplashImage(configResult, new File(SplashHelper.getSplashFilePath(splashInfo.mUrlGifAndroid)));
            }
            return;
        } else if (SplashHelper.isSplashFileExists(splashInfo.mUrlAndroid) && SplashHelper.isImageLoaded()) { //静态图
            if (!finished) {
                splashLayout.showSplashImage(configResult, new File(SplashHelper.getSplashFilePath(splashInfo.mUrlAndroid)));
            }
        } else {
            // Nothing is cached, so the static image is fetched; imageCallback's onSuccess shows
            // it if the task is still unfinished.
            downloadResource(splashInfo.mUrlAndroid, imageCallback); //静态图
        }
        // The gif is fetched after the static path: always on Wi-Fi, otherwise by size. For
        // example, mGifSize 2000 downloads, while 5000 or 0 does not.
        if (!TextUtils.isEmpty(splashInfo.mUrlGifAndroid)) {
            //非wifi网络 判断图片大小
            if (NetWorkInfo.isWifi(BaseApp.getInstance().getApplicationContext())) {
                downloadResource(splashInfo.mUrlGifAndroid, gifCallback);
            } else if (splashInfo.mGifSize > 0 && splashInfo.mGifSize <= gifSizeLimit) {
                downloadResource(splashInfo.mUrlGifAndroid, gifCallback);
            }
        }

    }

    /**
     * imageCallback is paired with mUrlAndroid downloads and gifCallback with mUrlGifAndroid ones.
     * Both hold this task so they can read finished and splashInfo.
     */
    private DownloadCallback imageCallback = new GifDownloadCallback(this);
    private DownloadCallback gifCallback = new ImageDownloadCallback(this);

    /**
     * A new ImagePrefetcher is used for each download; the callback receives its start, success
     * and failure.
     */
    private void downloadResource(String url, DownloadCallback callback) {
        ImagePrefetcher fetcher = new ImagePrefetcher();
        fetcher.prefetch(url, callback);
    }

}
