/*
 * Wraps a PermissionRequest so its execute step can be posted to the main thread.
 */
package com.jalvivel.club.common.tools.permission;

class RequestRunnable implements Runnable {

    final PermissionRequest request;

    RequestRunnable(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.execute();
    }
}
