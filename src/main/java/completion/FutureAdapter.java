package completion;

/** A future's completer as the merged classes name it (androidx's CallbackToFutureAdapter.Completer behind it). */
public final class FutureAdapter {
    private FutureAdapter() {}

    /** Fails the future; the first completion wins. */
    public interface Completer {
        boolean setException(Throwable t);
    }
}
