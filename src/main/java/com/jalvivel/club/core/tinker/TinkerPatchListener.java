package com.jalvivel.club.core.tinker;

import com.zaltavel.component.tools.StringUtil;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

class TinkerPatchListener implements BetaPatchListener {

    final TinkerHelper helper;

    TinkerPatchListener(TinkerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPatchReceived(String s) {
    }

    @Override
    public void onDownloadReceived(long l, long l1) {
    }

    @Override
    public void onDownloadSuccess(String s) {

    }

    @Override
    public void onDownloadFailure(String s) {

    }

    @Override
    public void onApplySuccess(String s) {
        if (!StringUtil.isEmpty(helper.patchVersion)) {
            helper.saveReport(helper.patchVersion, true);
        }
    }

    @Override
    public void onApplyFailure(String s) {
        if (!StringUtil.isEmpty(helper.patchVersion)) {
            helper.saveReport(helper.patchVersion, false);
        }
    }

    @Override
    public void onPatchRollback() {
    }
}
