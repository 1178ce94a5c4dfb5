package dispatch;

/** Hands events on to its listeners. */
public final class Presenter {
    private Presenter() {
    }

    /** Told of an event for a window index. */
    public interface Listener {
        void onEvent(int index, ResultInfo info);
    }
}
