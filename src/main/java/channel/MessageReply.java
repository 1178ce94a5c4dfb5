package channel;

/** Sends the answer to a message from Dart back on its channel (BasicMessageChannel.Reply's reply). */
public interface MessageReply {
    void send(Object reply);
}
