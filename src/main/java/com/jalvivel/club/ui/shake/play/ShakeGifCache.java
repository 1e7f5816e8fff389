/*
 * Cache, normally reached through getInstance, of decoded GIF drawables for the shake screens.
 * Each getter decodes its drawable lazily under the instance lock and hands the same object to
 * every caller until that object is recycled, then decodes a new one. A decode that throws marks
 * that GIF as failed, and its getter then returns null for the life of the instance. releaseGifs
 * and releaseCelebrationGif recycle cached drawables and drop the references, so the next getter
 * call decodes again.
 */
package com.jalvivel.club.ui.shake.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 【摇蛋GIF缓存】 摇蛋GIF缓存 Function: 利用单例模式缓存摇蛋gif图解码数据，防止每次都执行gif图解码
 */
public class ShakeGifCache {

    // ======================== 初始化(单例模式) ===========================

    @SuppressLint("StaticFieldLeak")
    private static ShakeGifCache instance;

    /**
     * Only the application context is kept, so holding the instance in a static field does not
     * retain an activity.
     */
    public ShakeGifCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call from the application context, checking again under
     * the class lock so that concurrent first calls construct it only once.
     */
    public static ShakeGifCache getInstance() {
        if (instance == null) {
            synchronized (ShakeGifCache.class) {
                if (instance == null) {
                    instance = new ShakeGifCache(BaseApp.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    // ======================== VALUE ===========================

    private Context context;
    /**
     * Cached drawables, each shared by all callers of its getter.
     */
    private GifDrawable backgroundGif;
    private GifDrawable shakeGif;
    private GifDrawable idleGif;
    private GifDrawable loadingGif;
    private GifDrawable successGif;
    private GifDrawable flyStarGif;
    private GifDrawable fireworkGif;
    private GifDrawable randomGif;
    private GifDrawable celebrationGif;

    /**
     * Failure flags are set when decoding throws and are never cleared, not even by the release
     * methods, so a failed GIF stays unavailable.
     */
    private boolean backgroundFailed;
    private boolean shakeFailed;
    private boolean loadingFailed;
    private boolean successFailed;
    private boolean flyStarFailed;
    private boolean fireworkFailed;
    private boolean randomFailed;
    private boolean celebrationFailed;

    // ======================== METHOD ===========================

    private Context getContext() {
        return context;
    }

    public GifDrawable getBackgroundGif() {
        // Decoding and release both lock this instance, so a drawable is never recycled while it
        // is being created.
        synchronized (this) {
            // Decodes when nothing is cached or the cached drawable was recycled, unless an
            // earlier attempt failed.
            if ((backgroundGif == null || backgroundGif.isRecycled()) && !backgroundFailed) {
                try {
                    // The resource is opened by numeric id through an android.resource URI and
                    // decoded via the content resolver.
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082688");
                    backgroundGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    backgroundFailed = true;
                    tr.printStackTrace();
                }
            }
            // Returns null after a failure and the shared drawable otherwise; a caller that
            // recycles the drawable makes the next call decode a fresh one.
            return backgroundFailed ? null : backgroundGif;
        }
    }

    public GifDrawable getSuccessGif() {
        synchronized (this) {
            if ((successGif == null || successGif.isRecycled()) && !successFailed) {
                try {
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082709");
                    successGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    successFailed = true;
                    tr.printStackTrace();
                }
            }
            return successFailed ? null : successGif;
        }
    }

    public GifDrawable getFireworkGif() {
        synchronized (this) {
            if ((fireworkGif == null || fireworkGif.isRecycled()) && !fireworkFailed) {
                try {
                    // Unlike the URI-based getters, the firework and fly-star GIFs decode from raw
                    // resources through Resources.
                    fireworkGif = new GifDrawable(getContext().getResources(), R.raw.shake_firework);
                } catch (Throwable tr) {
                    fireworkFailed = true;
                    tr.printStackTrace();
                }
            }
            return fireworkFailed ? null : fireworkGif;
        }
    }

    public GifDrawable getFlyStarGif() {
        synchronized (this) {
            if ((flyStarGif == null || flyStarGif.isRecycled()) && !flyStarFailed) {
                try {
                    flyStarGif = new GifDrawable(getContext().getResources(), R.raw.shake_fly_star);
                } catch (Throwable tr) {
                    flyStarFailed = true;
                    tr.printStackTrace();
                }
            }
            return flyStarFailed ? null : flyStarGif;
        }
    }

    /**
     * Same pattern as the background getter, with its own resource id, field and flag; the other
     * URI getters below repeat it.
     */
    public GifDrawable getRandomGif() {
        synchronized (this) {
            if ((randomGif == null || randomGif.isRecycled()) && !randomFailed) {
                try {
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082699");
                    randomGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    randomFailed = true;
                    tr.printStackTrace();
                }
            }
            return randomFailed ? null : randomGif;
        }
    }

    public GifDrawable getShakeGif() {
        synchronized (this) {
            if ((shakeGif == null || shakeGif.isRecycled()) && !shakeFailed) {
                try {
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082712");
                    shakeGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    shakeFailed = true;
                    tr.printStackTrace();
                }
            }
            return shakeFailed ? null : shakeGif;
        }
    }

    public GifDrawable getLoadingGif() {
        synchronized (this) {
            if ((loadingGif == null || loadingGif.isRecycled()) && !loadingFailed) {
                try {
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082713");
                    loadingGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    loadingFailed = true;
                    tr.printStackTrace();
                }
            }
            return loadingFailed ? null : loadingGif;
        }
    }

    public GifDrawable getCelebrationGif() {
        synchronized (this) {
            if ((celebrationGif == null || celebrationGif.isRecycled()) && !celebrationFailed) {
                try {
                    Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2132082700");
                    celebrationGif = new GifDrawable(getContext().getContentResolver(), uri);
                } catch (Throwable tr) {
                    celebrationFailed = true;
                    tr.printStackTrace();
                }
            }
            return celebrationFailed ? null : celebrationGif;
        }
    }

    /**
     * Recycles and drops the idle, background, shake, loading, success, fly-star and firework
     * drawables, while random and celebration stay cached; celebration has its own release method.
     */
    public void releaseGifs() {
        synchronized (this) {
            // Each drawable is recycled only if it is present and not already recycled, and its
            // reference is cleared either way.
            if (idleGif != null && !idleGif.isRecycled()) {
                idleGif.recycle();
            }
            idleGif = null;

            if (backgroundGif != null && !backgroundGif.isRecycled()) {
                backgroundGif.recycle();
            }
            backgroundGif = null;

            if (shakeGif != null && !shakeGif.isRecycled()) {
                shakeGif.recycle();
            }
            shakeGif = null;

            if (loadingGif != null && !loadingGif.isRecycled()) {
                loadingGif.recycle();
            }
            loadingGif = null;

            if (successGif != null && !successGif.isRecycled()) {
                successGif.recycle();
            }
            successGif = null;

            if (flyStarGif != null && !flyStarGif.isRecycled()) {
                flyStarGif.recycle();
            }
            flyStarGif = null;

            if (fireworkGif != null && !fireworkGif.isRecycled()) {
                fireworkGif.recycle();
            }
            fireworkGif = null;
        }
    }

    /**
     * Releases only the celebration drawable, so it can be freed apart from the others; the next
     * getCelebrationGif call decodes it again.
     */
    public void releaseCelebrationGif() {
        synchronized (this) {
            if (celebrationGif != null && !celebrationGif.isRecycled()) {
                celebrationGif.recycle();
            }
            celebrationGif = null;
        }
    }
}
