/*
 * Cancelling the loading dialog clears the manager's listener. Later start, success and error
 * callbacks from tasks still running are then silently dropped.
 */
package com.jalvivel.club.sodynamic;

/**
 * so加载取消监听
 *
 */
class SoCancelListener implements SoLoadingDialog.OnCancelListener {

    final SoDynamicManager manager;
    final String soName;

    SoCancelListener(SoDynamicManager manager, String soName) {
        this.manager = manager;
        this.soName = soName;
    }

    @Override
    public void onCancel() {
        manager.listener = null;
    }
}
