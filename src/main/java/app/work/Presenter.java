package app.work;

import java.util.ArrayList;

/** The work processor's listeners, guarded by its lock. */
public class Presenter {
    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();

    public void addExecutionListener(ExecutionListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }
}
