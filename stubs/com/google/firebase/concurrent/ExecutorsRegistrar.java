// Stand-in for firebase-common's executors (Firebase is not served): the shared executors that its
// components hand out, each made on first use. Each pool's threads come from the project's
// concurrent.NamedThreadFactory, and the background, lite and blocking executors are the project's
// concurrent.TaskScheduler: their delayed and periodic tasks keep time on the one scheduler thread
// and run on the pool.
package com.google.firebase.concurrent;

import android.os.Process;
import com.google.firebase.components.Lazy;
import concurrent.NamedThreadFactory;
import concurrent.TaskScheduler;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
  public static final Lazy<ScheduledExecutorService> SCHEDULER = new Lazy<>(() ->
      Executors.newSingleThreadScheduledExecutor(factory("Firebase Scheduler", Process.THREAD_PRIORITY_DEFAULT)));
  public static final Lazy<ScheduledExecutorService> BG_EXECUTOR = new Lazy<>(() -> scheduled(
      Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
          factory("Firebase Background", Process.THREAD_PRIORITY_BACKGROUND))));
  public static final Lazy<ScheduledExecutorService> LITE_EXECUTOR = new Lazy<>(() -> scheduled(
      Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(),
          factory("Firebase Lite", Process.THREAD_PRIORITY_DEFAULT))));
  public static final Lazy<ScheduledExecutorService> BLOCKING_EXECUTOR = new Lazy<>(() -> scheduled(
      Executors.newCachedThreadPool(factory("Firebase Blocking", Process.THREAD_PRIORITY_BACKGROUND))));

  private static NamedThreadFactory factory(String name, int priority) {
    return new NamedThreadFactory(name, priority, null);
  }

  private static ScheduledExecutorService scheduled(ExecutorService executor) {
    return new TaskScheduler(executor, SCHEDULER.get());
  }
}
