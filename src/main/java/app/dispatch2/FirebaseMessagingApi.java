package app.dispatch2;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import firebasecore.App;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks.CallbackSource;

/**
 * firebase_core's host side (FirebaseCoreHost, firebasecore.RouterLifecycle): the app context, the
 * options of the apps that Dart made, and initializeCore (the apps made so far, each answered as
 * appToResponse builds it; a second call, from a restarted Dart, first lets the plugins
 * reinitialize).
 */
public final class FirebaseMessagingApi extends firebasecore.RouterLifecycle {
  /** Options given by Dart, by app name. */
  public static final Map<String, FirebaseOptions> instances = new HashMap<>();
  private volatile boolean coreInitialized;

  public FirebaseMessagingApi(Context context) {
    super(context);
  }

  /** The options as Dart reads them (PigeonFirebaseOptions). */
  public static App.PigeonFirebaseOptions toPigeonOptions(FirebaseOptions options) {
    return App.PigeonFirebaseOptions.of(options);
  }

  /** The same options under the name app.bridge.TaskRunner uses (optionsFromResource's answer). */
  public static App.PigeonFirebaseOptions optionsToMap(FirebaseOptions options) {
    return toPigeonOptions(options);
  }

  public void initializeCore(GeneratedAndroidFirebaseCore.Result<Object> result) {
    CallbackSource<Object> source = new CallbackSource<>();
    FlutterFirebasePlugin.cachedThreadPool.execute(() -> {
      try {
        if (coreInitialized) {
          Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore());
        } else {
          coreInitialized = true;
        }
        List<Object> apps = new ArrayList<>();
        for (FirebaseApp app : FirebaseApp.getApps(context)) apps.add(Tasks.await(appToResponse(app)));
        source.setResult(apps);
      } catch (Exception e) {
        source.setException(e);
      }
    });
    forwardResult(source, result);
  }
}
