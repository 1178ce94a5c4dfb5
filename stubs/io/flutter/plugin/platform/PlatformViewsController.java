// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController: keeps the
// registered factories and answers Dart's "create" and "dispose" calls on the flutter/platform_views
// channel ({id, viewType, params: the creation parameters encoded with the factory's codec}); a view
// made for an activity is shown in its content.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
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
        PlatformView view = factory.create(context, id, creationParams);
        views.put(id, view);
        // The view joins the Flutter UI (here the activity's content), as wide as the screen and
        // as tall as its content.
        if (context instanceof Activity) ((Activity) context).addContentView(view.getView(), new ViewGroup.LayoutParams(-1, -2));
        result.success(id);
      } else if (call.method.equals("dispose")) {
        PlatformView view = views.remove(id);
        if (view != null && view.getView().getParent() instanceof ViewGroup) ((ViewGroup) view.getView().getParent()).removeView(view.getView());
        if (view != null) view.dispose();
        result.success(null);
      } else {
        result.notImplemented();
      }
    });
  }
}
