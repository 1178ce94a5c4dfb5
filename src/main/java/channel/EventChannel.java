package channel;

import io.flutter.plugin.common.BasicMessageChannel;

/** The two sides of a Flutter message channel that a merged handler takes, under its names. */
public final class EventChannel {
    private EventChannel() {}

    /** Handles a message from Dart (BasicMessageChannel.MessageHandler) and answers through a MessageReply. */
    public interface MessageHandler extends BasicMessageChannel.MessageHandler<Object> {
        void dispatchMessage(Object message, MessageReply reply);

        @Override
        default void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
            dispatchMessage(message, reply::reply);
        }
    }

    /** Takes Dart's answer to a message that was sent (BasicMessageChannel.Reply), as handleReceivedError. */
    public interface ChannelHandler extends BasicMessageChannel.Reply<Object> {
        void handleReceivedError(Object response);

        @Override
        default void reply(Object response) {
            handleReceivedError(response);
        }
    }
}
