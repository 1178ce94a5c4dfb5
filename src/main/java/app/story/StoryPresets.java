package app.story;

/**
 * The story dialog's close listener when no story row opened it (kind 0): there is no row adapter
 * to refresh, so closing needs nothing more.
 */
public final class StoryPresets implements PresentElementsListener.Callback {
    public final int kind;

    public StoryPresets(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDone() {
    }
}
