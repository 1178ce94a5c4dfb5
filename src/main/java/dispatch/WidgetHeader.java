package dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

/** Dispatches events to registered listeners, each with the window index it was registered for. */
public class WidgetHeader {
    public final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>();

    public void add(int index, Presenter.Listener listener) {
        entries.add(new Entry(index, listener));
    }

    public void render(int index, Presenter.Listener listener, ResultInfo info) {
        listener.onEvent(index, info);
    }

    /** A listener and its window index. */
    public static class Entry {
        public final int index;
        public final Presenter.Listener listener;

        public Entry(int index, Presenter.Listener listener) {
            this.index = index;
            this.listener = listener;
        }
    }
}
