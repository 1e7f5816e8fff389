/*
 * Zeroes DebugHelper.tapCount, which closes the one-second tap window that triggerDebugMode
 * opened.
 */
package com.jalvivel.club.feature.debug;

/**
 * 重置点击次数
 */
final class ResetTapCountTask implements Runnable {
    @Override
    public void run() {
        DebugHelper.tapCount = 0;
    }
}
