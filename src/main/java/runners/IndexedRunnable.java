package runners;

/**
 * A small deferred action picked by kind: 13 cancels the job that watches a delegated worker's
 * constraints (target: that job).
 */
public final class IndexedRunnable implements Runnable {
    public interface Cancellable {
        void cancel();
    }

    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 13) ((Cancellable) target).cancel();
    }
}
