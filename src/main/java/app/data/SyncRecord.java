package app.data;

/**
 * A row of stored_events: the event's id, name, properties (JSON text) and timestamp.
 */
public final class SyncRecord {
    public int eventId;

    public String eventName;
    public String eventProperties;
    public Long timestamp;
}
