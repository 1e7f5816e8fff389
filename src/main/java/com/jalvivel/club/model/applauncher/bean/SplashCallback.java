/*
 * Single hook that SplashLayout calls from dismiss and removeSplash when the splash goes away.
 */
package com.jalvivel.club.model.applauncher.bean;

public interface SplashCallback {

    void destroy();
}
