// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController: keeps the
// registered factories and answers Dart's "create" and "dispose" calls on the flutter/platform_views
// channel ({id, viewType, params: the creation parameters encoded with the factory's codec}).
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final Map<Integer, PlatformView> views = new HashMap<>();
  private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
    if (factories.containsKey(viewTypeId)) return false;
    factories.put(viewTypeId, factory);
    return true;
  };

  public PlatformViewRegistry getRegistry() {
    return registry;
  }

  public PlatformView getPlatformViewById(int id) {
    return views.get(id);
  }

  public void attach(Context context, BinaryMessenger messenger) {
    new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
      Map<?, ?> args = (Map<?, ?>) call.arguments;
      int id = (Integer) args.get("id");
      if (call.method.equals("create")) {
        PlatformViewFactory factory = factories.get((String) args.get("viewType"));
        if (factory == null) {
          result.error("error", "Trying to create a platform view of unregistered type: " + args.get("viewType"), null);
          return;
        }
        byte[] params = (byte[]) args.get("params");
        Object creationParams = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
        views.put(id, factory.create(context, id, creationParams));
        result.success(id);
      } else if (call.method.equals("dispose")) {
        PlatformView view = views.remove(id);
        if (view != null) view.dispose();
        result.success(null);
      } else {
        result.notImplemented();
      }
    });
  }
}
