/*
 * Control surface for a weex debug proxy. It can be started and stopped and exposes the IWXBridge
 * it provides. It also defines three action names, for instance refresh and for debug-server
 * connect success or failure.
 */
package com.zaltavel.component.weex.debug;

import org.apache.weex.common.IWXBridge;

public interface IWXDebugProxy {

    String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    String ACTION_DEBUG_SERVER_CONNECTED = "DEBUG_SERVER_CONNECTED";
    String ACTION_DEBUG_SERVER_CONNECT_FAILED = "DEBUG_SERVER_CONNECT_FAILED";
    void start();

    void stop();

    IWXBridge getWXBridge();
}
