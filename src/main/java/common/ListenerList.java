package common;

import androidx.media3.common.util.ListenerSet;

/** A player's listener set (media3's ListenerSet) under the merged classes' name. */
public final class ListenerList {
    private ListenerList() {}

    /** An event that one listener is told of. */
    public interface Event extends ListenerSet.Event<Object> {
    }
}
