package channel;

/** The reply to a method call: a value, an error, or that the method is not implemented. */
public interface EventSink {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
