package app.camera;

/** A capture session run through a session processor. */
public class ProcessingSession {
    /** Sets up and tears down the processor's side of a session. */
    public interface Processor {
        void deInitSession();
    }

    public final int sessionId;
    public final Processor processor;

    public ProcessingSession(int sessionId, Processor processor) {
        this.sessionId = sessionId;
        this.processor = processor;
    }
}
