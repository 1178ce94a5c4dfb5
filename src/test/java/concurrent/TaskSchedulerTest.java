package concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;

public class TaskSchedulerTest {
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(r -> new Thread(r, "work"));
  private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
  private final TaskScheduler scheduler = new TaskScheduler(executor, timer);

  @After
  public void stop() {
    executor.shutdownNow();
    timer.shutdownNow();
  }

  @Test
  public void fixedDelayTaskRunsOnTheExecutorUntilCancelledOrFailed() throws Exception {
    AtomicInteger runs = new AtomicInteger();
    long start = System.nanoTime();
    long[] firstRunAt = new long[1];
    ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(() -> {
      assertEquals("work", Thread.currentThread().getName());
      if (runs.incrementAndGet() == 1) firstRunAt[0] = System.nanoTime();
    }, 50, 10, TimeUnit.MILLISECONDS);
    while (runs.get() < 3) Thread.sleep(5);
    assertTrue(firstRunAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(50));
    assertTrue(future.cancel(false));
    Thread.sleep(30);
    int afterCancel = runs.get();
    Thread.sleep(50);
    assertEquals(afterCancel, runs.get());
    assertTrue(future.isCancelled());

    RuntimeException boom = new RuntimeException("boom");
    AtomicInteger failing = new AtomicInteger();
    ScheduledFuture<?> failed = scheduler.scheduleWithFixedDelay(() -> {
      failing.incrementAndGet();
      throw boom;
    }, 0, 5, TimeUnit.MILLISECONDS);
    try {
      failed.get(2, TimeUnit.SECONDS);
      fail();
    } catch (ExecutionException e) {
      assertSame(boom, e.getCause());
    }
    Thread.sleep(30);
    int afterFailure = failing.get();
    Thread.sleep(50);
    assertEquals(afterFailure, failing.get());
  }

  @Test
  public void callableTaskYieldsItsValueFromTheExecutorAfterItsDelayUnlessCancelled()
      throws Exception {
    long start = System.nanoTime();
    ScheduledFuture<String> future =
        scheduler.schedule(() -> Thread.currentThread().getName(), 40, TimeUnit.MILLISECONDS);
    assertEquals("work", future.get(2, TimeUnit.SECONDS));
    assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40));

    AtomicInteger runs = new AtomicInteger();
    ScheduledFuture<Integer> cancelled =
        scheduler.schedule(runs::incrementAndGet, 40, TimeUnit.MILLISECONDS);
    assertTrue(cancelled.cancel(false));
    Thread.sleep(80);
    assertEquals(0, runs.get());
  }
}
