/*
 * A future completed from outside. set, setException and cancel all go through complete, and
 * setFuture reaches it through a listener. complete stores the outcome once under the monitor,
 * wakes blocked get calls and runs the listeners queued so far. value stays null only while
 * pending: a null result is stored as the NULL marker, a failure as Failure and a cancellation as
 * Cancelled. result turns these back into a return value or the matching exception.
 */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future set from outside: value holds the result, a Failure or Cancelled once done (null while
 * pending); listeners run on their executors when it completes.
 */
public class CancelableTask<V> implements ListenableFuture<V> {
    public static final class Cancelled {
        public final boolean interrupted;

        Cancelled(boolean interrupted) {
            this.interrupted = interrupted;
        }
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public volatile Object value;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public boolean set(V result) {
        return complete(result);
    }

    public boolean setException(Throwable throwable) {
        return complete(new Failure(throwable));
    }

    /** Completes as the other future does, once it is done. */
    public boolean setFuture(ListenableFuture<? extends V> future) {
        // If already done, nothing is linked and false is returned. Otherwise the other future's
        // outcome is copied by a listener run directly on the thread that completes it.
        if (isDone()) return false;
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (ExecutionException e) {
                // Unwrapping stores the original cause, so get later throws an ExecutionException
                // around it rather than around another ExecutionException.
                setException(e.getCause());
            } catch (CancellationException e) {
                cancel(false);
            } catch (InterruptedException e) {
                setException(e);
            }
        }, Runnable::run);
        return true;
    }

    private boolean complete(Object result) {
        ArrayList<Runnable> toRun;
        synchronized (this) {
            // The first completion wins; later set, setException or cancel calls return false and
            // change nothing.
            if (value != null) return false;
            // The NULL marker keeps a null result apart from the pending state.
            value = result == null ? NULL : result;
            notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run after the monitor is released, so a slow listener does not block get or
        // addListener.
        for (Runnable listener : toRun) listener.run();
        return true;
    }

    private static final Object NULL = new Object();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Each listener is wrapped so that running it hands it to its own executor.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            // Checked under the monitor, so a listener is either queued before complete copies the
            // list or sees the value set and runs here. None is lost or run twice.
            if (value == null) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new Cancelled(mayInterruptIfRunning));
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancelled;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (value == null) wait();
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // For example, a timeout of 2 SECONDS sets end to now plus 2,000,000,000 ns. Each wakeup
        // recomputes what is left and throws once it reaches zero.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = end - System.nanoTime();
            if (left <= 0) throw new TimeoutException();
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private V result() throws ExecutionException {
        // Cancelled is checked first, then Failure; anything else is the stored value.
        if (value instanceof Cancelled) throw new CancellationException("Task was cancelled.");
        if (value instanceof Failure) throw new ExecutionException(((Failure) value).exception);
        return value == NULL ? null : (V) value;
    }
}
