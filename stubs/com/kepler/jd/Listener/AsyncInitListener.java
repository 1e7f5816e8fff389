package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK's init listener (see KeplerApiManager). */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
