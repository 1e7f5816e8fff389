/*
 * Eager process-wide singleton holding the one PlatformClickListener that ShareUtil reads when a
 * share item is picked.
 */
package com.zaltavel.component.share.share.manager;

import com.zaltavel.component.baseinterface.share.PlatformClickListener;

/**
 * Holds the listener that hears which platform the user picked in the share panel.
 */
public class PlatformClickManager {

    private static final PlatformClickManager INSTANCE = new PlatformClickManager();

    /**
     * Null until set; a later set replaces the listener, and null stops the callbacks. Access is
     * unsynchronized.
     */
    private PlatformClickListener mPlatformListener;

    private PlatformClickManager() {
    }

    public static PlatformClickManager getInstance() {
        return INSTANCE;
    }

    public void setPlatformListener(PlatformClickListener listener) {
        mPlatformListener = listener;
    }

    public PlatformClickListener getPlatformListener() {
        return mPlatformListener;
    }
}
