/*
 * Holds one trace metric as plain mutable fields and builds it through a copy-on-write Builder.
 * Each setter first calls prepareWrite, so later setter calls never change a record that build()
 * returned; the static attributes and addSession helpers write straight to the record passed in.
 */
package perfmetrics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A trace metric: its name, start (wall clock, microseconds), duration, sub-traces, counters,
 * attributes and sessions. A Builder writes one in place (prepareWrite before a direct write to
 * its instance).
 */
public final class MetricRecord {
    public String name = "";
    public long startTime;
    public long duration;
    public final List<MetricRecord> subtraces = new ArrayList<>();
    public final Map<String, Long> counters = new LinkedHashMap<>();
    private final Map<String, String> customAttributes = new LinkedHashMap<>();
    public final List<SessionRecord> sessions = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Map<String, String> attributes(MetricRecord record) {
        return record.customAttributes;
    }

    public static void addSession(MetricRecord record, SessionRecord session) {
        record.sessions.add(session);
    }

    public static final class Builder {
        public MetricRecord instance = new MetricRecord();
        private boolean built;

        /** A builder whose record was handed out copies it before it is written again. */
        public void prepareWrite() {
            // After build(), the next write swaps in a copy: build returns R1, then setDuration(5)
            // copies R1 into R2 and sets R2.duration to 5, leaving R1's duration as it was.
            if (built) {
                MetricRecord copy = new MetricRecord();
                copy.name = instance.name;
                copy.startTime = instance.startTime;
                copy.duration = instance.duration;
                // The copy is shallow: its lists and maps are new, but the sub-trace and session
                // objects in them are shared with the built record.
                copy.subtraces.addAll(instance.subtraces);
                copy.counters.putAll(instance.counters);
                copy.customAttributes.putAll(instance.customAttributes);
                copy.sessions.addAll(instance.sessions);
                instance = copy;
                built = false;
            }
        }

        public Builder setName(String name) {
            prepareWrite();
            instance.name = name;
            return this;
        }

        public Builder setStartTime(long micros) {
            prepareWrite();
            instance.startTime = micros;
            return this;
        }

        public Builder setDuration(long micros) {
            prepareWrite();
            instance.duration = micros;
            return this;
        }

        public Builder addSubtrace(MetricRecord subtrace) {
            prepareWrite();
            instance.subtraces.add(subtrace);
            return this;
        }

        /**
         * The value comes before the name; putting an existing counter name replaces its value and
         * keeps its first position in the map.
         */
        public Builder putCounter(long value, String name) {
            prepareWrite();
            instance.counters.put(name, value);
            return this;
        }

        /**
         * Calling build again with no write in between returns the same instance.
         */
        public MetricRecord build() {
            built = true;
            return instance;
        }
    }
}
