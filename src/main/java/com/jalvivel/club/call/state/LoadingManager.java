/*
 * Process-wide registry that fans out three kinds of events. Visibility flags and WxLoadBean
 * payloads go to every registered listener of that kind, in registration order. State strings go
 * to a single StateListener, and each setStateListener call replaces the previous one. The holder
 * class builds the single instance lazily on the first getInstance call.
 */
package com.jalvivel.club.call.state;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.web.jsbean.WxLoadBean;

import java.util.ArrayList;
import java.util.List;

public class LoadingManager {
    /**
     * Null listeners are dropped on add, so notification never calls through null. Duplicates are
     * kept, are notified once per add, and each remove takes out only one occurrence.
     */
    private List<VisibilityListener> visibilityListeners = new ArrayList<>();

    /**
     * Only one state listener is held; while none is set, notifyStateChange does nothing.
     */
    private StateListener stateListener;

    private List<LoadedListener> loadedListeners = new ArrayList<>();

    public static LoadingManager getInstance() {
        return InstanceHolder.instance;
    }


    private LoadingManager() {
    }

    /**
     * Holder idiom: the JVM initializes this class, and with it the instance, on its first access
     * from getInstance. Class initialization guarantees a single instance without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final LoadingManager instance = new LoadingManager();
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }


    public void addVisibilityListener(VisibilityListener listener) {
        if (listener != null) {
            visibilityListeners.add(listener);
        }
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        if (listener != null) {
            visibilityListeners.remove(listener);
        }
    }

    public void notifyVisibility(boolean isShow) {
        if (EmptyUtils.isNotEmpty(visibilityListeners) && visibilityListeners.size() > 0) {
            for (VisibilityListener listener : visibilityListeners) {
                listener.onVisibilityChanged(isShow);
            }
        }
    }

    public void notifyStateChange(String state) {
        if (stateListener != null) {
            stateListener.onStateChange(state);
        }
    }

    public void addLoadedListener(LoadedListener loadedListener) {
        if (loadedListener != null) {
            loadedListeners.add(loadedListener);
        }
    }


    public void removeLoadedListener(LoadedListener loadedListener) {
        if (loadedListener != null) {
            loadedListeners.remove(loadedListener);
        }
    }

    public void notifyLoaded(WxLoadBean wxLoadBean) {
        if (EmptyUtils.isNotEmpty(loadedListeners) && loadedListeners.size() > 0) {
            for (LoadedListener listener : loadedListeners) {
                listener.loaded(wxLoadBean);
            }
        }
    }


}
