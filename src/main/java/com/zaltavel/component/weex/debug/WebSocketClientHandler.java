/*
 * Serves as the invocation handler behind a reflection proxy that acts as the devtools websocket
 * client. invoke dispatches by method name alone, and a name that matches no branch does nothing.
 * connect opens an OkHttp websocket on the shared client and stores the socket when it opens. It
 * also forwards open, message, failure and close events to the caller's listener, finding each
 * method on it by name. isOpen, close and sendMessage act on the stored socket.
 */
package com.zaltavel.component.weex.debug;

import com.zaltavel.component.weex.WxManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Dynamic proxy that backs the weex devtools websocket client with OkHttp.
 */
public class WebSocketClientHandler implements InvocationHandler {

    /**
     * Assigned only in onOpen. isOpen reports whether it is non-null, and close and sendMessage do
     * nothing while it is null.
     */
    private WebSocket ws;

    @Override
    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
        // Only this branch returns a value. Every other path ends at the final return null.
        if ("isOpen".equals(method.getName())) {
            return ws != null;
        } else if ("close".equals(method.getName())) {
            if (ws != null) {
                // The close code is read by reflection from the static NORMAL_CLOSURE field of the
                // devtools CloseCodes class. A missing class or field throws out of invoke.
                Class<?> aClass = Class.forName("com.taobao.weex.devtools.websocket.CloseCodes");
                ws.close(aClass.getField("NORMAL_CLOSURE").getInt(aClass), "Normal closure");
            }
        } else if ("sendMessage".equals(method.getName())) {
            if (ws != null) {
                // The text to send is taken from args[1], cast to String.
                ws.send((String) args[1]);
            }
        } else if ("connect".equals(method.getName())) {
            Request.Builder builder = new Request.Builder();
            // connect expects the URL String in args[0] and the listener object in args[1].
            // newWebSocket returns at once, and the events below arrive later on OkHttp's threads.
            builder.url((String) args[0]);
            final Request request = builder.build();
            final Object listener = args[1];

            WxManager.sOkHttpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    Class<?> aClass = listener.getClass();
                    try {
                        // Listener methods are looked up by name and parameter types. Any
                        // exception from the lookup or the call is caught, so that event is not
                        // delivered.
                        Method onclose = aClass.getMethod("onClose");
                        onclose.invoke(listener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    Class<?> aClass = listener.getClass();
                    try {
                        Method method = aClass.getMethod("onFailure",
                                Throwable.class);
                        method.invoke(listener, t);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    Class<?> aClass = listener.getClass();
                    try {
                        Method method = aClass.getMethod("onMessage",
                                String.class);
                        method.invoke(listener, text);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    // The socket is stored before the listener's onOpen runs, so a sendMessage
                    // made from inside that callback already has a socket to use.
                    ws = webSocket;
                    Class<?> aClass = listener.getClass();
                    try {
                        Method method = aClass.getMethod("onOpen");
                        method.invoke(listener);
                    } catch (Exception e) {

                    }
                }
            });
        }
        return null;
    }
}
