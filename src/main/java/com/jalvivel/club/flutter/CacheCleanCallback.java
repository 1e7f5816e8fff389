/*
 * Passes DirCleanThread's completion back to the Flutter call that started
 * FlutterEventModule.clearCache. module is stored but is not read here.
 */
package com.jalvivel.club.flutter;

import com.jalvivel.club.common.tools.DirCleanThread;

import io.flutter.plugin.common.MethodChannel;

/**
 * Passes the clean outcome straight to result.success as a boolean.
 */
class CacheCleanCallback implements DirCleanThread.ResultCallback {
    final MethodChannel.Result result;
    final FlutterEventModule module;

    CacheCleanCallback(FlutterEventModule module, MethodChannel.Result result) {
        this.module = module;
        this.result = result;
    }

    @Override
    public void onResult(boolean isSuccess) {
        result.success(isSuccess);
    }
}
