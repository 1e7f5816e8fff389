package io.flutter.plugin.common;

import java.util.Arrays;

/**
 * Stand-in for Flutter's MethodChannel (see README "Stand-ins"): Dart's method calls on one named
 * channel reach the app's handler, whose Result answers the call. A success answers with the
 * value, an error with the list [code, message, details], a method the handler does not know
 * with null.
 */
public final class MethodChannel {

    /** Answers one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles the method calls that Dart makes on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                // Casts the message with no codec and lets a handler's RuntimeException propagate
                // in this stub, unlike Flutter, which decodes with a method codec and answers an
                // exception with an error.
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            }
        });
    }
}
