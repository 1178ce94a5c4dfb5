package app.work;

import java.util.ArrayList;
import java.util.HashMap;

/** The work processor's listeners and running work (by work spec id), guarded by its lock. */
public class Presenter {
    public static final String TAG = "Processor";

    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
    public final HashMap<String, FutureTaskHolder> tasks = new HashMap<>();

    public FutureTaskHolder findTask(String workSpecId) {
        return tasks.get(workSpecId);
    }

    public FutureTaskHolder removeTask(String workSpecId) {
        return tasks.remove(workSpecId);
    }

    public void addExecutionListener(ExecutionListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }
}
