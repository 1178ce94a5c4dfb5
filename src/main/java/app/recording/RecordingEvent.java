package app.recording;

/** A recording's event: its kind (start, pause, resume, finalize) and the recorded duration. */
public class RecordingEvent {
    public final String kind;
    public final long durationNanos;

    public RecordingEvent(String kind, long durationNanos) {
        this.kind = kind;
        this.durationNanos = durationNanos;
    }
}
