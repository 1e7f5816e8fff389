package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's DartExecutor (the engine is not served and is not rebuilt; see README
 * "Stand-ins"): the messenger between the app and the Dart side of one engine. No Dart code runs:
 * the Dart side of a channel is whatever handler {@link #setDartMessageHandler} gives it (none
 * answers null), and {@link #handleMessageFromDart} delivers what Dart would send to the app's
 * handler of that channel. Messages are delivered at once, on the calling thread.
 */
public class DartExecutor implements BinaryMessenger {

    /** The entrypoint that Dart runs first; the stand-in only records that it was started. */
    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        /**
         * Takes only the function name in this stub, unlike Flutter, whose entrypoint also takes
         * the path to the Dart bundle.
         */
        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final Map<String, BinaryMessageHandler> appHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        put(appHandlers, channel, handler);
    }

    /** Sets the Dart side's handler of the messages that the app sends on the channel. */
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        put(dartHandlers, channel, handler);
    }

    /** A message that Dart sends on the channel: it reaches the app's handler, whose answer goes to reply. */
    public void handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        deliver(appHandlers.get(channel), message, reply);
    }

    private static void put(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(BinaryMessageHandler handler, Object message, BinaryReply reply) {
        BinaryReply answer = reply != null ? reply : new BinaryReply() {
            @Override
            public void reply(Object ignored) {
            }
        };
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(message, answer);
        }
    }
}
