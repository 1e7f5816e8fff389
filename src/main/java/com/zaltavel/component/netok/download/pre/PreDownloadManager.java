/*
 * Queues downloads and runs them one at a time through DownloadManager, while letting callers ask
 * for any url at once and be told when it finishes. All state is static: a FIFO waiting queue, the
 * last result per url, the running subscription per url, and the listener list per subscription.
 * Public entry points except isDownloading and release post their work to the main-thread handler,
 * so the queue changes they make happen on one thread. notifyResult records each finished
 * download, removes it from the active map and fires its listeners.
 */
package com.zaltavel.component.netok.download.pre;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.download.DownloadManager;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

/**
 * 可以批量的，粗略控制下载顺序的下载器。
 * 用于辅助当前下载器的部分功能，适合异步下载一部分资源的情况。
 * <p>
 * 预下载的内容按加入顺序逐个下载，也可以通过{@link #getDownload}立刻获取或等待某个下载结果。
 */
public class PreDownloadManager {

    /**
     * 等待队列
     */
    private volatile static PreQueue sPreQueue = new PreQueue();

    /**
     * 曾经下载过的结果
     */
    private volatile static HashMap<String, PreResult> sResultMap = new HashMap<>();

    /**
     * 异步主线程handler,用于所有异步行为
     */
    private volatile static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前正在下载的队列。
     * 每一个任务，只对应一个下载器。
     */
    private volatile static ConcurrentHashMap<String, Subscription> sActiveUrls = new ConcurrentHashMap<>();

    /**
     * 正在下载的下载器，对应的监听队列
     * 存在与sActiveUrls对应的下载器，都能在此找到对应的监听队列
     */
    private volatile static HashMap<Subscription, LinkedList<CallbackHolder>> sActiveHolders = new HashMap<>();

    /**
     * 加入等待队列，已下载成功、正在下载或已在等待队列中的不再加入
     *
     * @return 是否加入了等待队列
     */
    private static boolean addBean(PreDownloadBean bean) {
        // Invalid beans are never queued.
        if (!PreDownloadBean.isAvailable(bean)) {
            return false;
        }
        // Only a SUCCESS result blocks queueing, so a url whose last attempt failed can be queued
        // again and retried.
        PreResult preResult = sResultMap.get(bean.getUrl());
        if (preResult != null) {
            //已经下载成功了
            if (preResult.getStatus() == PreResult.SUCCESS) {
                return false;
            }
        }

        // Together these checks stop the same url from being queued twice, or queued while it is
        // running.
        if (sActiveUrls.containsKey(bean.getUrl())) {
            //正在下载
            return false;
        }

        if (sPreQueue.contains(bean.getUrl())) {
            //已经加入等待队列
            return false;
        }

        sPreQueue.addLast(bean);
        return true;
    }

    /**
     * Registers a listener on a running subscription. Listeners of one subscription keep their
     * order and are all notified together in notifyResult. A null subscription is ignored, so no
     * listener is stored without a download to end it.
     */
    private static void addHolder(Subscription download, Object host, DownloadCallback callback) {
        if (download == null) {
            return;
        }
        CallbackHolder callbackHolder = new CallbackHolder(host, callback);
        LinkedList<CallbackHolder> callbackHolders = sActiveHolders.get(download);
        if (callbackHolders != null) {
            //已对应有列表和存在的下载器，直接加入数据即可
            callbackHolders.addLast(callbackHolder);
        } else {
            //该下载器还没有监听列表，新建一个
            callbackHolders = new LinkedList<>();
            callbackHolders.addLast(callbackHolder);
            sActiveHolders.put(download, callbackHolders);
        }
    }

    /**
     * True while the queue's current download is running. It keeps queued downloads strictly one
     * after another, while getDownload can still start other downloads in parallel.
     */
    private volatile static boolean isLooping = false;

    /**
     * Takes the head of the queue and starts it with a callback that clears isLooping and calls
     * back in. Each finish, success or failure, therefore starts the next item, and an empty queue
     * ends the chain.
     */
    private static void downloadLoop() {
        if (!isLooping && sPreQueue.size() > 0) {
            PreDownloadBean remove = sPreQueue.remove(0);
            if (!PreDownloadBean.isAvailable(remove)) {
                //不可用，跳过
                downloadLoop();
            }
            // Set before the download starts, so a preDownload call made meanwhile only queues its
            // bean and waits for this download's callback to move on.
            isLooping = true;
            downloadNow(remove, null, new DownloadCallback() {
                @Override
                public void onFailed(NetworkException e) {
                    isLooping = false;
                    downloadLoop();
                }

                @Override
                public void onSuccess(File target) {
                    isLooping = false;
                    downloadLoop();
                }
            });
        }
    }

    /**
     * Starts the real download with progress reporting turned off, records it as active under its
     * url, then attaches the caller's listener. Both outcomes reach notifyResult keyed by the
     * captured url.
     */
    private static void downloadNow(@NonNull PreDownloadBean preDownloadBean, @Nullable Object host, @Nullable DownloadCallback callback) {
        final String url = preDownloadBean.getUrl();
        Subscription download = DownloadManager.normalDownload(preDownloadBean.getUrl(), preDownloadBean.getSaveName(), preDownloadBean.getSaveDir(), null, new DownloadCallback() {
            @Override
            public void onFailed(NetworkException e) {
                notifyResult(url, false, null, e);
            }

            @Override
            public void onSuccess(File target) {
                notifyResult(url, true, target, null);
            }

            @Override
            public boolean isProgressEnable() {
                return false;
            }
        });
        // This url-to-subscription entry is what isDownloading and getDownload look up, so a later
        // request joins the running download instead of starting a second one.
        sActiveUrls.put(url, download);
        addHolder(download, host, callback);
    }

    /**
     * async method
     * 异步。所以这里获取一个内容,是一个异步行为。
     * 可能它当前已经下载成功，或永远失败，或正在下载，或完全尚未开始
     */
    public static void getDownload(Object host, final PreDownloadBean bean, final DownloadCallback callback) {
        // Invalid requests fail with code 1003 on the main thread: the callback runs directly if
        // the caller is already there, otherwise it is posted.
        if (!PreDownloadBean.isAvailable(bean)) {
            //不可用
            if (callback != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(new NetworkException(1003, "PreDownloadBean is invalid !"));
                    }
                };
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    //是主线程,立刻调用
                    runnable.run();
                } else {
                    //非主线程,调用主线程
                    sHandler.post(runnable);
                }
            }

            return;
        }
        final String url = bean.getUrl();
        // The lookup is posted even when called from the main thread, so a valid request is never
        // answered within this call.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                //在handler的异步线程中运行,因为属于主线程,所以全部采取同步方法
                PreResult preResult = sResultMap.get(url);
                // A SUCCESS record counts only if its file still exists. If the saved file was
                // deleted, the url is downloaded again.
                if (preResult != null && preResult.isRealSuccess()) {
                    //已有结果,而且文件也很好,无任何异样
                    if (callback != null) {
                        callback.onSuccess(preResult.getFile());
                    }
                } else {
                    //没有结果，或结果已经失败了

                    sPreQueue.remove(url);//先移出等待队列

                    // Taking the url out of the waiting queue first stops the queued copy from
                    // running a second time. The request then either starts the download with this
                    // listener or joins the running subscription.
                    Subscription download = sActiveUrls.get(url);
                    if (download == null) {
                        //未下载,直接下载,并添加监听
                        downloadNow(bean, host, callback);
                    } else {
                        //已下载,但还未出结果的下载器.加入等待结果队列
                        addHolder(download, host, callback);
                    }
                }
            }
        });
    }


    /**
     * 给予下载的url随时查询是否正在下载
     *
     * @param url
     * @return true 正在下载,
     * false 并未在下载,但不代表没下载过,或下载失败,这得使用者自己再调介个接口.
     */
    public static boolean isDownloading(String url) {
        // Only urls with a running download count. A finished, failed or merely queued url gives
        // false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return sActiveUrls.containsKey(url);

    }


    /**
     * Called from the callbacks set in downloadNow. The new result replaces any earlier one for
     * the url, so a later failure overwrites an older success.
     */
    private static void notifyResult(String url, boolean isSuccess, File target, NetworkException e) {
        if (TextUtils.isEmpty(url)) {
            return;

        }
        PreResult preResult = new PreResult(isSuccess ? PreResult.SUCCESS : PreResult.FAIL, target);
        sResultMap.put(url, preResult);
        // With no subscription there are no listeners to notify, so the method stops after
        // recording the result.
        Subscription download = sActiveUrls.remove(url);//移除它似乎正在下载的状态
        if (download == null) {
            return;
        }
        LinkedList<CallbackHolder> callbackHolders = sActiveHolders.remove(download);
        if (callbackHolders == null) {
            return;
        }
        // Listeners fire in registration order, and each holder is cleared afterwards. A listener
        // gets onSuccess only with a non-null file and onFailed only with a non-null exception;
        // otherwise it gets no call.
        while (callbackHolders.size() > 0) {
            CallbackHolder callbackHolder = callbackHolders.remove(0);
            if (callbackHolder == null) {
                continue;
            }
            DownloadCallback callback = callbackHolder.getCallback();
            if (callback != null) {
                if (isSuccess && target != null) {
                    callback.onSuccess(target);
                } else if (e != null) {
                    callback.onFailed(e);
                }
            }
            callbackHolder.clear();
        }
    }


    /**
     * 加入等待下载队列
     */
    public static void preDownload(final PreDownloadBean bean) {
        // Adding and starting run in one posted task, so downloadLoop sees the bean just added. A
        // bean rejected by addBean still lets the loop pick up existing work.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                addBean(bean);

                downloadLoop();
            }
        });


    }

    /**
     * 释放监听该下载器的所有引用.避免内存泄漏
     *
     * @param host
     */
    public static void release(Object host) {
        // Clears the host and callback of each holder whose host equals this one, but leaves the
        // holder in its list. notifyResult later finds a null callback there and makes no call for
        // it.
        if (host == null) {
            return;
        }

        Collection<LinkedList<CallbackHolder>> values = sActiveHolders.values();
        if (values == null || values.size() == 0) {
            return;
        }

        for (LinkedList<CallbackHolder> callbackHolders : values) {
            if (callbackHolders == null) {
                continue;
            }
            for (CallbackHolder callbackHolder : callbackHolders) {
                if (callbackHolder == null || !host.equals(callbackHolder.getHost())) {
                    continue;
                }
                callbackHolder.clear();
            }
        }
    }


    /**
     * Adds every bean in one main-thread task, keeping the list order in the queue, and starts the
     * loop once. The list is read when the task runs, not when it is posted. A null or empty list
     * posts nothing.
     */
    public static void preDownload(final List<PreDownloadBean> preDownloadBeenList) {
        if (preDownloadBeenList == null || preDownloadBeenList.size() == 0) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < preDownloadBeenList.size(); i++) {
                    addBean(preDownloadBeenList.get(i));
                }
                downloadLoop();
            }
        });

    }
}
