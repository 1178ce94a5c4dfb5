package app.data;

/**
 * A key/value entry with a version number and a timestamp.
 */
public final class SyncRecord {
    public int version;

    public String key;
    public String value;
    public Long timestamp;
}
