package app.plugin;

import io.flutter.plugin.common.MethodChannel;

/** A plugin's link to its method channel. */
public final class PluginBridge {
  private PluginBridge() {}

  /** A call's result, handed back to Dart on the main thread (installation.TaskRunnable kind 8). */
  public static final class Reply {
    public final MethodChannel.Result result;

    public Reply(MethodChannel.Result result) {
      this.result = result;
    }
  }
}
