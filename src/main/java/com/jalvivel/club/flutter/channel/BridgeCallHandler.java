/*
 * Dispatches method calls from Flutter on the bridge channel to the manager's FlutterEventModule
 * by matching the method name against a fixed set of strings. Arguments are flattened with
 * toString(), so map or list arguments reach the module as their text form. Branches that pass the
 * Result leave the reply to the module. The other branches never reply, and neither does an
 * unknown method name.
 */
package com.jalvivel.club.flutter.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

 class BridgeCallHandler implements MethodChannel.MethodCallHandler {
    final BridgeChannelManager manager;
     BridgeCallHandler(BridgeChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call==null){
            return;
        }
        String method = call.method;
        // Starts empty so that calls made without arguments still hand a non-null string to
        // handlers such as openUrl and openPage.
        String params = "";
        Object innerParams = call.arguments;
        if (innerParams != null) {
            params=innerParams.toString();
        }
        if ("openUrl".equals(method)) {
            manager.handler.openUrl(params);
        } else if ("captureQR".equals(method)) {
            manager.handler.scanQrCode();
        } else if ("logoutUser".equals(method)) {
            manager.handler.requestSceneData(result);
        } else if ("openUrlWithPageID".equals(method)) {
            manager.handler.openPage(params);
        } else if ("clearAppCache".equals(method)) {
            manager.handler.clearCache(result);
        } else if ("getAppCasheSize".equals(method)) {
            manager.handler.getCacheSize(result);
        } else if ("getUserInfo".equals(method)) {
            manager.handler.getUserInfo(result);
        } else if ("checkAppUpdate".equals(method)) {
            manager.handler.checkUpdate(result);
        } else if ("gotoAppUpdate".equals(method)) {
            manager.handler.checkUpdateSilently();
        } else if ("getDeviceInfo".equals(method)) {
            manager.handler.getNewVersion(result);
        } else if ("goBack".equals(method)) {
            manager.handler.closeActivity();
        } else if ("getAppTabBarInfo".equals(method)) {
            // This is the only branch that also passes the page name stored by attach(), alongside
            // the Result.
            manager.handler.getAppTabBarInfo(result, manager.pageName);
        } else if ("getCookieAndSys".equals(method)) {//获取cookie
            manager.handler.getCookieAndSysFromJson(params, result);
        } else if ("getScreenInfo".equals(method)) {//获取状态栏高度
            manager.handler.getStatusBarHeight(result);
        }
    }
}
