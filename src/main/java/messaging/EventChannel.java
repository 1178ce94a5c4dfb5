package messaging;

import io.flutter.plugin.common.BasicMessageChannel;

/** A Flutter message channel's reply side, under the merged classes' names. */
public final class EventChannel {
    private EventChannel() {}

    /** Takes Dart's reply to a message that was sent. */
    public interface ReplyHandler extends BasicMessageChannel.Reply<Object> {
        void onMessage(Object reply);

        @Override
        default void reply(Object reply) {
            onMessage(reply);
        }
    }
}
