package channels;

/** Sends the reply to a channel message. */
public interface Replier<T> {
    void reply(T reply);
}
