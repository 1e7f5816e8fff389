package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served and is not rebuilt; see
 * README "Stand-ins"): named channels between the app and the Dart side. The stand-in passes
 * messages as Java objects; a channel's codec, where it has one, has already encoded them.
 */
public interface BinaryMessenger {

    /** Answers one message; null when the other side has no handler or returns nothing. */
    interface BinaryReply {
        void reply(Object reply);
    }

    /** Takes the messages that arrive on one channel. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Sends a message from the app to the Dart side of the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or with null removes) the app's handler of the messages that Dart sends on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
