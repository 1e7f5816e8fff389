/*
 * Writes log calls from Flutter into the native logs, choosing the level from the method name and
 * prefixing each message with a dataType marker for that level; unknown method names write
 * nothing.
 */
package com.jalvivel.club.flutter.channel;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.tencent.mars.xlog.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

 class LogChannelHandler implements MethodChannel.MethodCallHandler {
    final LogChannelManager manager;

     LogChannelHandler(LogChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result  result) {
        if (call==null)
            return;
        String method = call.method;
        String contentStr = "";
        String log = "";
        Object arguments = call.arguments;
        if (arguments != null) {
            // The raw argument text is only a fallback, kept when reading the tag and msg keys
            // throws, for example when the arguments are neither a map nor a JSON object; a map
            // without msg yields null, which prints as null.
            contentStr = arguments.toString();
            try {
                log = call.argument("tag");
                contentStr = call.argument("msg");
            } catch (Throwable e) {
                LogUtils.e("LogChannelManager", e);
            }
        }
        if ("logDebug".equals(method)) {
            Log.d(log,"\"dataType\":\"flutter_debug\"; msg:"+contentStr);
        } else if ("logInfo".equals(method)) {
            // Info goes through LogUtils, while every other level uses the imported Log class.
            LogUtils.i(log,"\"dataType\":\"flutter_info\"; msg:"+contentStr);
        } else if ("logWarn".equals(method)) {
            Log.w(log,"\"dataType\":\"flutter_warm\"; msg:"+contentStr);
        } else if ("logError".equals(method)) {
            Log.e(log,"\"dataType\":\"flutter_error\"; msg:"+contentStr);
        } else if ("logFatal".equals(method)) {
            Log.f(log,"\"dataType\":\"flutter_fatal\"; msg:"+contentStr);
        }
    }
}
