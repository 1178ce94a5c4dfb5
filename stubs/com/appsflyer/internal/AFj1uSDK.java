// Stand-in for an AppsFlyer internal class that the served AppsFlyer 6.10.3 lacks (the merged classes
// name it from a later SDK, and 6.10.3 has no class doing its job): a queue that runs AppsFlyer's tasks
// one after another on an executor. Only the members that the project calls.
package com.appsflyer.internal;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class AFj1uSDK {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public AFj1uSDK(Executor executor) {
        this.executor = executor;
    }

    /** Queues a task: it runs on the executor after every task queued before it has run. */
    public void execute(Runnable task) {
        synchronized (this) {
            tasks.add(task);
            if (running) return;
            running = true;
        }
        next();
    }

    /** Hands a task to the queue. */
    public static void b(AFj1uSDK queue, Runnable task) {
        queue.execute(task);
    }

    /** A queued task's run: the task, then the queue goes on with the next one, even when the task threw. */
    public static void d(AFj1uSDK queue, Runnable task) {
        try {
            task.run();
        } finally {
            queue.next();
        }
    }

    private void next() {
        Runnable task;
        synchronized (this) {
            task = tasks.poll();
            if (task == null) {
                running = false;
                return;
            }
        }
        // The queued run is AppsFlyer's lambda, merged into installation.TaskRunnable kind 14.
        executor.execute(new installation.TaskRunnable(14, this, task));
    }
}
