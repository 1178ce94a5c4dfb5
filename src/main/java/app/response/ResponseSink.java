package app.response;

/** A subscriber to the active rollouts: handed each new state (app.bridge2.DispatchRunnable kind 26). */
public interface ResponseSink {
    void send(ResponsePayload payload);
}
