// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), the plugins' host.
// It runs no Dart: its DartExecutor routes messages in-process between the plugins and whoever
// plays the Dart side (getDartExecutor().dart), its renderer draws the host activity, and its
// platform-views controller makes the registered platform views on Dart's request.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PlatformViewsController platformViewsController = new PlatformViewsController();
  private final PluginRegistry plugins;

  public FlutterEngine(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    plugins = new PluginRegistry(this, new FlutterPlugin.FlutterPluginBinding(app, this, dartExecutor));
    platformViewsController.attach(context, dartExecutor);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public FlutterRenderer getRenderer() {
    return renderer;
  }

  public PlatformViewsController getPlatformViewsController() {
    return platformViewsController;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }
}
