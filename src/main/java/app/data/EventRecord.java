/*
 * Row for one tracked event: capped count, first and last times, recent times, properties.
 */
package app.data;

import androidx.annotation.NonNull;

public final class EventRecord {
    @NonNull
    public String eventName;
    public Integer count;
    public Long firstSeen;
    public Long lastSeen;
    public String timestamps;
    public String eventProperties;
}
