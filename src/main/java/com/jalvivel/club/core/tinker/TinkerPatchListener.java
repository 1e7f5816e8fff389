/*
 * Registered by TinkerHelper's constructor as Bugly's patch listener; only install results act,
 * saving a report for helper.patchVersion.
 */
package com.jalvivel.club.core.tinker;

import com.zaltavel.component.tools.StringUtil;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

class TinkerPatchListener implements BetaPatchListener {

    final TinkerHelper helper;

    TinkerPatchListener(TinkerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPatchReceived(String patchFile) {
    }

    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
    }

    @Override
    public void onDownloadSuccess(String message) {

    }

    @Override
    public void onDownloadFailure(String message) {

    }

    @Override
    public void onApplySuccess(String message) {
        // Skipped while patchVersion is empty, as when only AppGuardService installed a patch,
        // since it never sets the field.
        if (!StringUtil.isEmpty(helper.patchVersion)) {
            helper.saveReport(helper.patchVersion, true);
        }
    }

    @Override
    public void onApplyFailure(String message) {
        if (!StringUtil.isEmpty(helper.patchVersion)) {
            helper.saveReport(helper.patchVersion, false);
        }
    }

    @Override
    public void onPatchRollback() {
    }
}
