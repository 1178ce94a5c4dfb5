/*
 * Creates threads from the platform default factory and names them with the prefix and a running
 * counter. Each thread runs the given Runnable inside a ThreadRunnable (kind 1), which also
 * receives this factory.
 */
package concurrent;

import android.os.StrictMode;

import bridge.ThreadRunnable;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {

  public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

  /**
   * Starts at 0 and advances through getAndIncrement, so concurrent calls get distinct numbers.
   * For prefix "Worker", the first thread is "Worker Thread #0".
   */
  public final AtomicLong threadCount = new AtomicLong();
  public final String namePrefix;
  public final int priority;
  public final StrictMode.ThreadPolicy threadPolicy;

  public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
    this.namePrefix = namePrefix;
    this.priority = priority;
    this.threadPolicy = threadPolicy;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    Runnable wrapperRunnable = new ThreadRunnable(1, this, runnable);

    Thread thread = defaultFactory.newThread(wrapperRunnable);
    // Locale.ROOT keeps the number in ASCII digits whatever the device locale is.
    thread.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));
    return thread;
  }
}
