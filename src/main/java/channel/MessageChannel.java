package channel;

import io.flutter.plugin.common.BasicMessageChannel;

/** The reply side of a Flutter message channel (BasicMessageChannel.Reply). */
public final class MessageChannel {
    private MessageChannel() {}

    /** Takes Dart's reply to a message that was sent, as onMessage. */
    public interface ChannelHandler extends BasicMessageChannel.Reply<Object> {
        void onMessage(Object reply);

        @Override
        default void reply(Object reply) {
            onMessage(reply);
        }
    }
}
