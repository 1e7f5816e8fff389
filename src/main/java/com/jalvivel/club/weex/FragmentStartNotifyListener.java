/*
 * Relays visibility to a WeexFragment: each change stores the flag in isStartNotify before calling
 * startNotifyWxComponentLoad, so that call sees the new value.
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.call.state.VisibilityListener;

class FragmentStartNotifyListener implements VisibilityListener{

    final WeexFragment fragment;

    FragmentStartNotifyListener(WeexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        fragment.isStartNotify = visible;
        fragment.startNotifyWxComponentLoad();
    }
}
