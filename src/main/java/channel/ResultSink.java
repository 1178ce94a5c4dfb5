package channel;

/** A method call's reply (an EventSink) as the plugins' host handlers name it. */
public interface ResultSink extends EventSink {
}
