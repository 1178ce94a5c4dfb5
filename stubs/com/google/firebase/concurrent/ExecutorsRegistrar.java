// Stand-in for firebase-common's executors (Firebase is not served): the shared executors that its
// components hand out, each made on first use, under R8's names (a background, b lite, c blocking,
// d the scheduler).
package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorsRegistrar {
  public static final Lazy<ScheduledExecutorService> a = new Lazy<>(() -> pool("Firebase Background", Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))));
  public static final Lazy<ScheduledExecutorService> b = new Lazy<>(() -> pool("Firebase Lite", Runtime.getRuntime().availableProcessors()));
  public static final Lazy<ScheduledExecutorService> c = new Lazy<>(() -> pool("Firebase Blocking", 4));
  public static final Lazy<ScheduledExecutorService> d = new Lazy<>(() -> pool("Firebase Scheduler", 1));

  private static ScheduledExecutorService pool(String name, int threads) {
    AtomicInteger count = new AtomicInteger();
    return Executors.newScheduledThreadPool(threads, runnable -> {
      Thread thread = new Thread(runnable, name + " Thread #" + count.getAndIncrement());
      thread.setDaemon(true);
      return thread;
    });
  }
}
