/*
 * Checks the host activity and the library name before a load. A null, finishing or destroyed
 * activity reports "[1009]" to the listener, if one is set, and an empty name reports "[1010]".
 * Otherwise it calls loadWithDialog and then loadFromCache on the SoDynamicManager, in that order.
 */
package com.jalvivel.club.sodynamic;

import android.app.Activity;
import android.text.TextUtils;

class SoLoadTask implements Runnable {

    final SoDynamicManager loader;
    final Activity activity;
    final SoDynamicManager.SoLoadListener listener;
    final String soName;

    SoLoadTask(SoDynamicManager loader, Activity activity, SoDynamicManager.SoLoadListener listener, String soName) {
        this.loader = loader;
        this.activity = activity;
        this.listener = listener;
        this.soName = soName;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (listener != null) {
                listener.onSoError("[1009]");
            }
            return;
        }

        if (TextUtils.isEmpty(soName)) {
            if (listener != null) {
                listener.onSoError("[1010]");
            }
            return;
        }

        loader.loadWithDialog(activity, soName, listener);
        loader.loadFromCache(soName);
    }
}
