package listener;

import androidx.media3.common.util.ListenerSet;

/** A player's listeners: a callback is an event that each of them is told of. */
public final class CallbackSet {
    private CallbackSet() {}

    public interface ClientCallback extends ListenerSet.Event<Object> {
    }
}
