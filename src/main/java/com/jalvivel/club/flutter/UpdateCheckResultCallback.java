/*
 * Turns UpdateManager's check outcome into the JSON string {"canUpdate": true|false} and answers
 * the Flutter checkUpdate call with it. module is stored but is not read here.
 */
package com.jalvivel.club.flutter;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.jalvivel.club.core.update.UpdateManager;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

class UpdateCheckResultCallback implements UpdateManager.UpdateCheckCallback {
    final MethodChannel.Result result;
    final FlutterEventModule module;

    UpdateCheckResultCallback(FlutterEventModule module, MethodChannel.Result result) {
        this.module = module;
        this.result = result;
    }

    @Override
    public void onCheckResult(boolean hasUpdate) {
        try {
            JSONObject flutterSysInfo = new JSONObject();
            flutterSysInfo.put("canUpdate", hasUpdate);
            LogUtils.i("FlutterEventModule", flutterSysInfo.toString());
            result.success(flutterSysInfo.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            // If building the JSON throws, "" is answered so the Flutter call still completes.
            result.success("");
        }
    }

}
