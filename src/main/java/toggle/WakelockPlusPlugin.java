/*
 * Registers one message channel whose codec decodes toggle messages and whose handler is a
 * ChannelMessageDispatcher over a single ToggleHost. The activity lifecycle callbacks set and
 * clear that host's activity. A toggle that arrives while no activity is attached makes onToggle
 * throw IllegalStateException.
 */
package toggle;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.List;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The wakelock_plus plugin: keeps the activity's screen on. Its toggle handler is a branch of
 * app.bridge's ChannelMessageDispatcher and answers on
 * dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle.
 */
public class WakelockPlusPlugin implements FlutterPlugin, ActivityAware {
  private final ToggleHost host = new ToggleHost();

  /** The pigeon codec: a ToggleMessage [enable] is type 128. */
  public static final class WakelockCodec extends StandardMessageCodec {
    public static final WakelockCodec INSTANCE = new WakelockCodec();

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // Any other type byte goes to the standard codec; for 128 the next value read is the field
      // list, and its first entry becomes enable.
      if (type != (byte) 128) return super.readValueOfType(type, buffer);
      return new ToggleMessage((Boolean) ((List<?>) readValue(buffer)).get(0));
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle",
        WakelockCodec.INSTANCE).setMessageHandler(new app.bridge.ChannelMessageDispatcher(9, host));
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    host.activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    host.activity = null;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // A configuration change drops the activity until reattachment, so a toggle arriving in
    // between finds none and throws.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }
}
