/*
 * Runnable that LekaFlutterActivity posts with a 3-second delay to set its status bar dark again.
 */
package com.jalvivel.club.flutter.view;

class StatusBarDarkTask implements Runnable {
    final LekaFlutterActivity activity;

    StatusBarDarkTask(LekaFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setStatusBarDark(true);
    }
}
