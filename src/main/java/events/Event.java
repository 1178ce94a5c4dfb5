package events;

import java.util.HashMap;
import java.util.Map;

/** An analytics event's parameters. */
public class Event {
    public final Map<String, String> params;

    public Event(Builder builder) {
        this.params = builder.params;
    }

    /** Collects the parameters. */
    public static class Builder {
        public HashMap params = new HashMap();
    }
}
