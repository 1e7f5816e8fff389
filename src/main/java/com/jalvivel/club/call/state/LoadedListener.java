/*
 * Callback that LoadingManager.notifyLoaded invokes with the WxLoadBean it was given.
 */
package com.jalvivel.club.call.state;

import com.jalvivel.club.web.jsbean.WxLoadBean;

public interface LoadedListener {
    void loaded(WxLoadBean wxLoadBean);
}
