package appcore;

/** Where the ANR watchdog's settings come from (its timeout, whether debug builds report). */
public interface ConfigSource {
    long getAnrTimeoutIntervalMillis();
}
