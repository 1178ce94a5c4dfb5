package channels;

import io.flutter.plugin.common.BasicMessageChannel;

/** The roles on a Flutter message channel (BasicMessageChannel), under the merged classes' names. */
public final class MessageChannel {
    private MessageChannel() {}

    /** Takes the reply to a message that was sent. */
    public interface Reply<T> extends BasicMessageChannel.Reply<T> {
        void onMessage(T reply);

        @Override
        default void reply(T reply) {
            onMessage(reply);
        }
    }

    /** Handles a message that came in, and replies through the replier. */
    public interface Handler<T> extends BasicMessageChannel.MessageHandler<T> {
        void onChannelMessage(T message, BasicMessageChannel.Reply<T> reply);

        @Override
        default void onMessage(T message, BasicMessageChannel.Reply<T> reply) {
            onChannelMessage(message, reply::reply);
        }
    }
}
