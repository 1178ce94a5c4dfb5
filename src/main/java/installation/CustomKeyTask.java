package installation;

import app.metadata.KeyLimiter;

/** Sets a key for the reports to come: kind 0 an internal key, kind 1 a custom key. */
public final class CustomKeyTask implements Runnable {
  private final CrashlyticsCore core;
  private final String key;
  private final String value;
  private final int kind;

  public CustomKeyTask(CrashlyticsCore core, String key, String value, int kind) {
    this.core = core;
    this.key = key;
    this.value = value;
    this.kind = kind;
  }

  @Override
  public void run() {
    metadata.MarkedValue metadata = core.controller.metadata;
    metadata.setKey(kind == 0 ? metadata.internalKeys : metadata.customKeys,
        KeyLimiter.sanitize(1024, key), KeyLimiter.sanitize(1024, value));
  }
}
