/*
 * Timer task that clears BackPressExitHelper.exitPending, re-arming the back-press exit prompt.
 */
package com.jalvivel.club.common.tools;

import java.util.TimerTask;

/**
 * 重置退出提示
 */
 final class ResetExitFlagTask extends TimerTask {
    @Override
    public void run() {
        BackPressExitHelper.exitPending = false;
    }
}
