/*
 * Ends the whole process with exit status 0 when run.
 */
package com.jalvivel.club.common.tools;

/**
 * 退出进程
 */
 final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
