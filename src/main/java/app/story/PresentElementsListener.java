package app.story;

/** Told when the elements or media that a story step waits for are present. */
public final class PresentElementsListener {
    private PresentElementsListener() {}

    public interface Callback {
        void onDone();
    }
}
