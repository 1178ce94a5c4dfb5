package bridge;

import android.os.Process;
import android.os.StrictMode;

import concurrent.NamedThreadFactory;

/**
 * Kind 1 (built by NamedThreadFactory) is a factory thread's body: it takes the factory's priority
 * and thread policy, then runs the task.
 */
public final class ThreadRunnable implements Runnable {
  public final int kind;
  public final Object owner;
  public final Runnable task;

  public ThreadRunnable(int kind, Object owner, Runnable task) {
    this.kind = kind;
    this.owner = owner;
    this.task = task;
  }

  @Override
  public void run() {
    NamedThreadFactory factory = (NamedThreadFactory) owner;
    Process.setThreadPriority(factory.priority);
    StrictMode.ThreadPolicy policy = factory.threadPolicy;
    if (policy != null) {
      StrictMode.setThreadPolicy(policy);
    }
    task.run();
  }
}
