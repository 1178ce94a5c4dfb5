package app.data;

import java.util.HashMap;
import java.util.List;

/** An event waiting for user attributes: the attribute keys it needs and the listener told of them. */
public class PendingEvent {
    /** Told of the needed attributes once they are set. */
    public interface Listener {
        void onEvent(HashMap<String, String> properties);
    }

    public final List<String> keys;
    public final Listener listener;

    public PendingEvent(List<String> keys, Listener listener) {
        this.keys = keys;
        this.listener = listener;
    }
}
