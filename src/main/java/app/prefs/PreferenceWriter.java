package app.prefs;

/** A preference store that app.bridge2.DispatchRunnable kind 6 writes a flag to. */
public interface PreferenceWriter {
    void put(String key, Object value);
}
