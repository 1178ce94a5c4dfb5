package app.listener;

import java.util.LinkedHashMap;
import java.util.Map;

/** Listeners by key; MultiTaskRunnable kind 6 detaches them all. */
public class ListenerRegistry {
    public Map<Object, ReleasableListener> listeners = new LinkedHashMap<>();
}
