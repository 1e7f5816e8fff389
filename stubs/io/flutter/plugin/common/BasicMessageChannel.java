package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's BasicMessageChannel (see README "Stand-ins"): messages in both directions
 * on one named channel of a messenger, each passed through the channel's codec.
 */
public final class BasicMessageChannel<T> {

    /** Answers one message. */
    public interface Reply<T> {
        void reply(T reply);
    }

    /** Takes the messages that Dart sends on the channel. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null
                : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object reply) {
                        callback.reply(codec.decodeMessage((ByteBuffer) reply));
                    }
                });
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                // Lets a handler's RuntimeException propagate in this stub, unlike Flutter, which
                // logs it and answers null.
                handler.onMessage(codec.decodeMessage((ByteBuffer) message), new Reply<T>() {
                    @Override
                    public void reply(T answer) {
                        reply.reply(codec.encodeMessage(answer));
                    }
                });
            }
        });
    }
}
