package com.jalvivel.club.flutter;

import com.jalvivel.club.common.tools.DirCleanThread;

import io.flutter.plugin.common.l;

/**
 * Passes the clean outcome straight to result.a as a boolean.
 */
class CacheCleanCallback implements DirCleanThread.ResultCallback {
    final l.d_2 result;
    final FlutterEventModule module;

    CacheCleanCallback(FlutterEventModule module, l.d_2 result) {
        this.module = module;
        this.result = result;
    }

    @Override
    public void onResult(boolean isSuccess) {
        result.a(isSuccess);
    }
}
