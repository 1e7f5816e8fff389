package com.jalvivel.club.core.share;

class DeferredCallTask implements Runnable {
    final ShareWorker target;

    DeferredCallTask(ShareWorker worker) {
        target = worker;
    }

    @Override
    public void run() {
        // Calls onDeferredCall on the worker's host every time this task runs.
        target.host.onDeferredCall();
    }
}
