/*
 * Delivers an error string to the manager's listener. When no listener is set, for example after a
 * dialog cancel, the message is dropped.
 */
package com.jalvivel.club.sodynamic;

/**
 * 通知so加载异常的任务
 *
 */
class NotifyErrorTask implements Runnable {

    final SoDynamicManager manager;
    final String errorMessage;

    NotifyErrorTask(SoDynamicManager manager, String errorMessage) {
        this.manager = manager;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.onSoError(errorMessage);
        }
    }
}
