package dispatch;

/**
 * A media period that loads its source progressively: until it is released, each finished load
 * chunk asks its callback to continue loading (MultiTaskRunnable kind 1).
 */
public class LoadingPeriod {
    public interface Callback {
        void onContinue(LoadingPeriod period);
    }

    public boolean released;
    public final Callback callback;

    public LoadingPeriod(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        released = true;
    }
}
