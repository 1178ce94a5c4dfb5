package launcher;

import androidx.annotation.NonNull;

import broadcast.BroadcastErrors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The url_launcher plugin: URLs opened in the browser or a custom tab. Its host-API handlers are
 * branches of the merged classes (app.story's DispatchingCallback, app.bridge's
 * ChannelMessageDispatcher, pigeon.dispatch's PigeonDispatcher) and answer on
 * dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.<method>; the host starts activities from
 * the attached activity, or from the application context as a new task.
 */
public class UrlLauncherPlugin implements FlutterPlugin, ActivityAware {
  private FlutterPluginBinding engine;

  /** The pigeon codec: WebViewOptions [enableJavaScript, enableDomStorage, headers] is 128, BrowserOptions [showTitle] 129. */
  public static final class UrlLauncherCodec extends StandardMessageCodec {
    public static final UrlLauncherCodec INSTANCE = new UrlLauncherCodec();

    @Override
    @SuppressWarnings("unchecked")
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if (type == (byte) 128) return new BroadcastErrors.Type((Map<String, String>) ((List<?>) readValue(buffer)).get(2));
      if (type == (byte) 129) return new BroadcastErrors.Kind((Boolean) ((List<?>) readValue(buffer)).get(0));
      return super.readValueOfType(type, buffer);
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    engine = binding;
    register(new UrlLauncherHost(binding.getApplicationContext()));
  }

  private void register(UrlLauncherHost host) {
    set("canLaunchUrl", new app.story.DispatchingCallback(10, host));
    set("openUrlInApp", new app.bridge.ChannelMessageDispatcher(5, host));
    set("closeWebView", new pigeon.dispatch.PigeonDispatcher(7, host));
  }

  private void set(String method, BasicMessageChannel.MessageHandler<Object> handler) {
    new BasicMessageChannel<>(engine.getBinaryMessenger(), "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi." + method,
        UrlLauncherCodec.INSTANCE).setMessageHandler(handler);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    register(new UrlLauncherHost(binding.getActivity()));
  }

  @Override
  public void onDetachedFromActivity() {
    register(new UrlLauncherHost(engine.getApplicationContext()));
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }
}
