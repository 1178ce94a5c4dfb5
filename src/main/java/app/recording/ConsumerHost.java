package app.recording;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/** A recording's event listener; events are kept in order and handed to the listener. */
public class ConsumerHost {
    public final Consumer<RecordingEvent> listener;
    public final List<RecordingEvent> events = new ArrayList<>();

    public ConsumerHost(Consumer<RecordingEvent> listener) {
        this.listener = listener;
    }

    public void handleEvent(RecordingEvent event) {
        events.add(event);
        listener.accept(event);
    }
}
