package app.channel;

/** The reply to a plugin call: success with a value or an error. */
public interface Callback {
    void success(Object result);

    void error(Throwable error);
}
