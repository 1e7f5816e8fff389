package com.jalvivel.club.core.share;

class DeferredCallTask implements Runnable {
    final ShareWorker target;

    DeferredCallTask(ShareWorker worker) {
        target = worker;
    }

    @Override
    public void run() {
        // Slides the share bar in once the dialog shows.
        target.dialog.show2();
    }
}
