/*
 * Main-thread task scheduled by SoDynamicLoader that asks SoPreloadManager, built from the
 * application context, to check for updates; it returns null as it has no result.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.sodynamic.SoPreloadManager;

class SoCleanupTask implements MainThreadUtils.Task {
    final SoDynamicLoader owner;

    SoCleanupTask(SoDynamicLoader owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        SoPreloadManager.getInstance(BaseApp.getInstance().getApplicationContext()).checkUpdates();
        return null;
    }
}
