package app.listener;

import java.util.ArrayList;
import java.util.List;

/** Listeners subscribed to events; a subscription hands its pending events to its listener. */
public class ListenerHub {
    /** Takes an event. */
    public interface Listener {
        void onEvent(Object event);
    }

    /** One listener with the events queued for it. */
    public static class Subscription {
        public final Listener listener;
        public final List<Object> pending = new ArrayList<>();

        public Subscription(Listener listener) {
            this.listener = listener;
        }

        public void dispatch() {
            List<Object> events;
            synchronized (pending) {
                events = new ArrayList<>(pending);
                pending.clear();
            }
            for (Object event : events) {
                listener.onEvent(event);
            }
        }
    }
}
