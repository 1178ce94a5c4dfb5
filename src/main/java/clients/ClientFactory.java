package clients;

import androidx.media3.common.util.ListenerSet;

/** Player clients: a callback is an event that each of a player's listeners is told of. */
public final class ClientFactory {
    private ClientFactory() {}

    public interface ClientCallback extends ListenerSet.Event<Object> {
    }
}
