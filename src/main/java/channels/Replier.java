package channels;

import io.flutter.plugin.common.BasicMessageChannel;

/** Sends the reply to a channel message (Flutter's BasicMessageChannel.Reply). */
public interface Replier<T> extends BasicMessageChannel.Reply<T> {
}
