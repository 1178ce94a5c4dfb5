package installation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Crashlytics core's workers: common runs the callers' requests (keys, logs, non-fatals) in
 * order, diskWrite writes metadata to disk in order. Their threads don't keep the process alive.
 */
public final class CrashlyticsWorkers {
  public final ExecutorService common = Executors.newSingleThreadExecutor(r -> daemon(r, "Crashlytics common"));
  public final ExecutorService diskWrite = Executors.newSingleThreadExecutor(r -> daemon(r, "Crashlytics disk write"));

  private static Thread daemon(Runnable runnable, String name) {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    return thread;
  }
}
