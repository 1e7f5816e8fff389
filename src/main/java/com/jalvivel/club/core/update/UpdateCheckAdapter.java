/*
 * Turns the server's update-check reply into a yes-or-no answer for UpdateManager's callback. It
 * stores the reply on the manager first, so a later bindAndUpdate can download it.
 */
package com.jalvivel.club.core.update;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.clipboard.AccountApi;

class UpdateCheckAdapter implements AccountApi.UpdateCallback {
    final UpdateManager manager;
    final UpdateManager.UpdateCheckCallback callback;

    UpdateCheckAdapter(UpdateManager manager, UpdateManager.UpdateCheckCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onUpdate(UpdateBean updateBean) {
        // Stored before validation, so even a reply that yields false replaces the manager's
        // previous bean.
        manager.updateBean = updateBean;
        String updateLink = updateBean.getUpdateLink();
        if (EmptyUtils.isEmpty2(updateLink)) {
            //update information is invalid
            if (this.callback != null) {
                this.callback.onCheckResult(false);
            }
            return;
        }
        boolean isForce = updateBean.isForceUpdate();
        boolean isNeedUpdate = updateBean.isNeedUpdate();
        // Either flag alone counts as an update; a bean with a link but both flags false reports
        // false.
        if (isForce || isNeedUpdate) {
            //there is update information
            if (this.callback != null) {
                this.callback.onCheckResult(true);
            }
        } else {
            //no update information
            if (this.callback != null) {
                this.callback.onCheckResult(false);
            }
        }
    }

    /**
     * A failed check leaves manager.updateBean as it was and never answers the caller.
     */
    @Override
    public void onFail() {
        //no callback.
    }
}
