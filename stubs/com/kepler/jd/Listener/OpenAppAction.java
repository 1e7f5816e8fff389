package com.kepler.jd.Listener;

/**
 * Stand-in for the JD Kepler SDK's open-page listener (see KeplerApiManager): status
 * {@link #OPENED} when a page was opened, {@link #FAILED} when nothing could open it.
 */
public interface OpenAppAction {
    int OPENED = 0;
    int FAILED = -1100;

    void onStatus(int status, String message);
}
