package proto;

/** A message with one option, built by its builder. */
public class ProtoMessage {
    public ProtoOption option;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setOption(ProtoMessage message, ProtoOption option) {
        message.option = option;
    }

    /** Builds a message; the message exists once the builder is initialized. */
    public static class Builder {
        public ProtoMessage message;

        public void ensureInitialized() {
            if (message == null) {
                message = new ProtoMessage();
            }
        }
    }
}
