package installation;

/** Adds a line to the session's log, stamped with the milliseconds since the core started. */
public final class ElapsedMessageTask implements Runnable {
  private final CrashlyticsCore core;
  private final long elapsedMillis;
  private final String message;

  public ElapsedMessageTask(CrashlyticsCore core, long elapsedMillis, String message) {
    this.core = core;
    this.elapsedMillis = elapsedMillis;
    this.message = message;
  }

  @Override
  public void run() {
    core.controller.metadata.log(elapsedMillis, message);
  }
}
