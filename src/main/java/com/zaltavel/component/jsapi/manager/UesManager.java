/*
 * Process-wide event bus that routes named string events to listeners grouped by page id. Every
 * register, unregister, post and dump request is queued onto one background HandlerThread, so the
 * two plain HashMaps are read and written only from that thread, and requests run in the order
 * they were made. Sticky events keep only the latest value per name. That value is handed to the
 * next listener that registers for the name and then dropped. Listener callbacks run on the
 * background thread, not on the main thread.
 */
package com.zaltavel.component.jsapi.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltavel.component.jsapi.data.EventBean;
import com.zaltavel.component.jsapi.listerner.UesListener;
import com.zaltavel.component.tools.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @description 事件观察者管理类，采用的是观察者模式，关于事件的注册、取消注册、事件发通知等都在此处操作
 */
public class UesManager {
    /**
     * Created lazily by getInstance; the static handler is assigned in the constructor, so it
     * exists once the first instance does.
     */
    private static UesManager instance;
    private static Handler mAsyncHandler;

    // 组成结构，key：表示事件的唯一值，value：注册的监听器，来源于不同activity的不同的UesListener
    private HashMap<String, LinkedList<UesListener>> mRegisterMap = new HashMap<>();
    // 粘性事件类型的结构，针对此结构的操作统一在createAsyncHandler的线程中执行
    private HashMap<String, String> mStickyEventMap = new HashMap<>();

    /**
     * Starts the single background thread that every later request is queued on.
     */
    private UesManager() {
        mAsyncHandler = createAsyncHandler();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing one
     * instance.
     */
    public static UesManager getInstance() {
        if (instance == null) {
            synchronized (UesManager.class) {
                if (instance == null) {
                    instance = new UesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Validation runs on the background thread; a null bean, an empty name or empty data is
     * silently dropped. Listeners for the name are called one after another in list order, which
     * is registration order, with a re-registered page moved to the end.
     */
    public void postEvent(final EventBean bean) {
        // 在异步线程中通知已注册的监听器
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (bean == null || TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.data)) {
                    return;
                }
                LinkedList<UesListener> uesListeners = mRegisterMap.get(bean.name);
                if (uesListeners != null) {

                    for (UesListener uesListener : uesListeners) {
                        uesListener.onEvent(bean.name, bean.data);
                    }
                }
            }
        });
    }

    /**
     * Both steps queue onto the same thread, so the sticky value is stored before the post is
     * delivered. This delivery does not clear the stored copy; it stays until a later
     * registerEvent for that name consumes it.
     */
    public void postStickyEvent(final EventBean bean) {
        // 粘性事件类型：只保存最新一份
        addStickyEvent(bean);
        // 通知已经注册的listener
        postEvent(bean);
    }

    /**
     * 注册监听器，根据PageId进行管理
     *
     * @param key      事件的唯一值
     * @param listener 消息监听器
     */
    public void registerEvent(final String key, final UesListener listener) {
        // An empty key or a null listener is rejected before anything is queued.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        if (listener == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // 注册监听器的时候，需要考虑：防止多个监听器注册的时候，监听器列表会有重复的PageId对应的监听器数据

                int pageId = listener.getPageId();
                // Keeps at most one listener per page id for each key. Example: "pay" holds pages
                // [1, 2]; page 1 registers again, its old listener is removed and the new one
                // appended, giving [2, 1].
                LinkedList<UesListener> listeners = mRegisterMap.get(key);
                if (listeners != null) {
                    for (UesListener uesListener : listeners) {
                        if (uesListener.getPageId() == pageId) {
                            // The immediate break is what makes removing inside the for-each
                            // workable; continuing the loop after remove would throw
                            // ConcurrentModificationException.
                            listeners.remove(uesListener);
                            break;
                        }
                    }
                } else {
                    listeners = new LinkedList<>();
                }
                // 进行监听器的添加
                listeners.add(listener);
                // The put is needed for a newly created list; for an existing list it stores the
                // same object again.
                mRegisterMap.put(key, listeners);


                // 判断此事件是否存在对应的粘性事件，存在则直接触发
                String dataStr = getStickyEvent(key);
                // A stored sticky value goes only to this newly registered listener and is then
                // removed. Example: postStickyEvent("pay", "ok") with no listeners, then page 5
                // registers for "pay" and receives "ok"; page 6 registering afterwards receives
                // nothing.
                if (dataStr == null) {
                    return;
                }
                // 直接交给该监听器进行处理
                listener.onEvent(key, dataStr);

                // 删除已处理的粘性事件
                removeStickyEvent(key);
            }
        });
    }

    /**
     * 取消注册监听器，根据PageId来操作
     *
     * @param key    事件key
     * @param pageId 页面id
     */
    public void unregisterEvent(final String key, final int pageId) {
        // The key check runs inside the queued task. Only the listener with this page id is
        // removed, and a key left with no listeners is dropped from the map.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(key)) {
                    return;
                }
                LinkedList<UesListener> listeners = mRegisterMap.get(key);
                if (listeners != null) {
                    for (UesListener uesListener : listeners) {
                        if (uesListener.getPageId() == pageId) {
                            listeners.remove(uesListener);
                            break;
                        }
                    }
                    if (listeners.size() <= 0) {
                        mRegisterMap.remove(key);
                    }
                }
            }
        });
    }

    /**
     * 取消注册事件，按照pageId删除，主要目的是，一个UesListenr的实现类可能监听多个事件，那么删除一个就不方便了，所以直接按照PageId处理得了
     *
     * @param pageId
     */
    public void unregisterPageEvent(final int pageId) {
        // Walks every key, takes this page's listener out of each list, and drops emptied entries
        // through the iterator so the map is not modified behind its back.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                Iterator<HashMap.Entry<String, LinkedList<UesListener>>> iterator = mRegisterMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    HashMap.Entry<String, LinkedList<UesListener>> entry = iterator.next();
                    LinkedList<UesListener> listeners = entry.getValue();
                    if (listeners != null) {
                        for (UesListener uesListener : listeners) {
                            if (uesListener.getPageId() == pageId) {
                                listeners.remove(uesListener);
                                break;
                            }
                        }
                    }
                    if (listeners.size() <= 0) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * The thread is started here and is not quit anywhere in this class, so it lives as long as
     * the manager.
     */
    private Handler createAsyncHandler() {
        HandlerThread handlerThread = new HandlerThread("UES thread");
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }

    private void postRunnable(Runnable runnable) {
        mAsyncHandler.post(runnable);
    }

    /**
     * 打印出对应的数据信息
     */
    public void printf(final TextView textView) {
        // Builds the dump on the background thread so the maps are read where they are owned, then
        // posts setText to the main looper, because a TextView must be updated on the UI thread.
        // Each line is "key:pageId" or "name:data", and an empty map prints "null".
        postRunnable(new Runnable() {
            @Override
            public void run() {
                StringBuilder registerBuilder = new StringBuilder();
                registerBuilder.append("RegisterMap:");
                registerBuilder.append("\n");
                if (mRegisterMap == null || mRegisterMap.size() <= 0) {
                    registerBuilder.append("null");
                }
                Iterator<HashMap.Entry<String, LinkedList<UesListener>>> iterator = mRegisterMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    HashMap.Entry<String, LinkedList<UesListener>> entry = iterator.next();
                    LinkedList<UesListener> listeners = entry.getValue();
                    if (listeners == null) {
                        continue;
                    }
                    for (UesListener uesListener : listeners) {
                        String key = entry.getKey();
                        String value = String.valueOf(uesListener.getPageId());

                        registerBuilder.append(key);
                        registerBuilder.append(":");
                        registerBuilder.append(value);
                        registerBuilder.append("\n");
                    }
                }

                StringBuilder stickyBuilder = new StringBuilder();
                stickyBuilder.append("\n");
                stickyBuilder.append("StickyEventMap:");
                stickyBuilder.append("\n");
                if (mStickyEventMap == null || mStickyEventMap.size() <= 0) {
                    stickyBuilder.append("null");
                }
                Iterator<HashMap.Entry<String, String>> iterator1 = mStickyEventMap.entrySet().iterator();
                while (iterator1.hasNext()) {
                    HashMap.Entry<String, String> entry = iterator1.next();
                    String key = entry.getKey();
                    String value = entry.getValue();

                    stickyBuilder.append(key);
                    stickyBuilder.append(":");
                    stickyBuilder.append(value);
                    stickyBuilder.append("\n");
                }

                // 切换到主线程中进行TextView的显示
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView == null) {
                            return;
                        }
                        textView.setText(registerBuilder.toString() + "\n" + stickyBuilder.toString());
                    }
                });
            }
        });
    }


    /**
     * 添加粘性事件，并且只保存最新数据
     *
     * @param bean
     */
    private void addStickyEvent(final EventBean bean) {
        // Queued like the other operations; a later sticky event with the same name overwrites the
        // earlier value.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (bean == null || TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.data)) {
                    return;
                }
                mStickyEventMap.put(bean.name, bean.data);
            }
        });
    }

    /**
     * 获取粘性事件
     *
     * @param key
     * @return
     */
    private String getStickyEvent(String key) {
        // Called only from inside a queued task, so it does no thread switch of its own; returns
        // null for an empty key or when no sticky value is stored.
        return !TextUtils.isEmpty(key) ? mStickyEventMap.get(key) : null;
    }

    /**
     * 处理完成粘性事件后，立即删除已经处理过的事件
     *
     * @param key
     */
    private void removeStickyEvent(String key) {
        // Same threading rule as getStickyEvent; an empty key is ignored.
        if (!TextUtils.isEmpty(key)) {
            mStickyEventMap.remove(key);
        }
    }
}
