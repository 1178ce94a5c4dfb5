package app.data;

import androidx.annotation.NonNull;

/**
 * A named counter with its count and a timestamp.
 */
public final class CounterRecord {
    @NonNull
    public String key;
    public Integer count;
    public Long timestamp;
}
