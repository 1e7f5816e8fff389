/*
 * Process-wide holder of whether an update download is running, with listeners told whenever that
 * value changes. AppUpdateService sets it through setDownloading; other code reads isUpdating or
 * subscribes with addListener and removeListener.
 */
package com.jalvivel.club.core.update;

import java.util.LinkedList;
import java.util.List;

public class UpdateStatusManager {
    private static volatile UpdateStatusManager instance = null;


    private List<UpdateStatusListener> listeners = new LinkedList<>();


    /**
     * The method is synchronized, so the first call creates the one instance and every later call
     * returns it.
     */
    public static synchronized UpdateStatusManager getInstance() {
        if (null == instance) {
            synchronized (UpdateStatusManager.class) {
                if (null == instance) {
                    instance = new UpdateStatusManager();
                }
            }
        }
        return instance;
    }

    private boolean updating = false;

    public boolean isUpdating() {
        return updating;
    }

    /**
     * Set by AppUpdateService while it downloads an update; the listeners hear each change.
     */
    public void setUpdating(boolean updating) {
        // Repeated values are ignored: calling setUpdating(true) twice notifies listeners once.
        if (this.updating == updating) {
            return;
        }
        this.updating = updating;
        notifyStatusChanged();
    }

    public void notifyStatusChanged() {
        if (null != listeners) {
            // Iterates the live list, so a listener that adds or removes listeners inside
            // onUpdateStatusChange makes the iterator throw ConcurrentModificationException.
            for (UpdateStatusListener listener : listeners) {
                if (null != listener) {
                    listener.onUpdateStatusChange(this);
                }
            }
        }
    }

    public interface UpdateStatusListener {
        void onUpdateStatusChange(UpdateStatusManager manager);
    }


    public void removeListener(UpdateStatusListener listener) {
        if (null == listener) {
            return;
        }
        listeners.remove(listener);
    }

    public void addListener(UpdateStatusListener listener) {
        if (null == listener) {
            return;
        }
        // Duplicates, judged by equals, are skipped, so each listener is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

}
