/*
 * Reads the "so_dynamic" static item from the router, parses its arguments as JSON into a SoConfig
 * and stores it in SoVersionStore, then schedules an update check ten seconds later. Nothing
 * happens when the item is missing or its arguments are empty.
 */
package com.jalvivel.club.d.launch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.sodynamic.SoConfig;
import com.jalvivel.club.sodynamic.SoVersionStore;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

final class SoDynamicLoader implements Runnable {

    @Override
    public void run() {
        StaticItem soItem = SafeRouter.getStaticItemByKey("so_dynamic");
        if (soItem != null && !TextUtils.isEmpty(soItem.mArguments)) {
            try {
                SoConfig config = new Gson().fromJson(soItem.mArguments, SoConfig.class);
                SoVersionStore.getInstance(BaseApp.getInstance().getApplicationContext()).setConfig(config);
            } catch (Throwable e) {
                ErrorReportHelper.reportThrowable(
                        90062303,
                        e,
                        6
                );
            }

            MainThreadUtils.runTaskDelayed(new SoCleanupTask(this), null, 10 * 1000L);
        }
    }
}
