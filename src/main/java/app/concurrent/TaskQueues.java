package app.concurrent;

import java.util.ArrayDeque;
import java.util.Deque;

/** Per-thread queues of tasks run one after another, so a task started by a running one waits its turn. */
public final class TaskQueues {
    private TaskQueues() {}

    public static final ThreadLocal<Deque<Runnable>> pending = new ThreadLocal<Deque<Runnable>>() {
        @Override
        protected Deque<Runnable> initialValue() {
            return new ArrayDeque<>();
        }
    };
}
