/*
 * Polls on the main thread until the headless RequestPermissionFragment of a FragmentManager is
 * attached, then forwards the request's permissions and callback to it. The fragment is looked up
 * by tag first, falling back to PermissionRequest.fragmentsByManager, and the map entry is dropped
 * once the fragment is added. The task stops silently when no fragment is found or the manager is
 * destroyed.
 */
package com.jalvivel.club.common.tools.permission;

import androidx.fragment.app.FragmentManager;

import com.jalvivel.club.common.tools.MainThreadUtils;

/**
 * Posted while the request fragment is not added yet: runs the request once it is, and posts
 * itself again until then.
 */
final class PendingRequestTask implements Runnable {
    final PermissionRequest request;
    final FragmentManager fragmentManager;
    final int requestCode;

    PendingRequestTask(PermissionRequest request, FragmentManager fragmentManager, int requestCode) {
        this.request = request;
        this.fragmentManager = fragmentManager;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        RequestPermissionFragment fragment = (RequestPermissionFragment) fragmentManager
                .findFragmentByTag(PermissionRequest.fragmentTag);
        if (fragment == null) {
            // A commit that has not executed yet is not visible to findFragmentByTag, so the map
            // supplies the fragment in that window.
            fragment = PermissionRequest.fragmentsByManager.get(fragmentManager);
        }
        if (fragment == null || fragmentManager.isDestroyed()) {
            return;
        }
        if (fragment.isAdded()) {
            PermissionRequest.fragmentsByManager.remove(fragmentManager);
            fragment.requestPermissionsWithCallback(request.permissions, requestCode, request.callback);
        } else {
            // Re-posts itself on every pass of the main loop with no retry limit; only the null or
            // destroyed check above ends the loop early.
            MainThreadUtils.getMainHandler().post(this);
        }
    }
}
