package app.playback;

import androidx.media3.common.util.ListenerSet;

/** media3's listener events under the merged classes' name. */
public final class ClientFactory {
    private ClientFactory() {
    }

    /** One event told to each listener of a ListenerSet. */
    public interface ClientCallback extends ListenerSet.Event<Object> {
    }
}
