package app.dispatch2;

import android.content.Context;

import com.google.firebase.FirebaseOptions;

import java.util.HashMap;
import java.util.Map;

/** firebase_core's host side (Na.c_2, firebasecore.RouterLifecycle): the app context and the options of the apps that Dart made. */
public final class FirebaseMessagingApi extends firebasecore.RouterLifecycle {
  /** Options given by Dart, by app name. */
  public static final Map<String, FirebaseOptions> instances = new HashMap<>();

  public FirebaseMessagingApi(Context context) {
    super(context);
  }

  public static FirebaseMessages.Options toPigeonOptions(FirebaseOptions options) {
    FirebaseMessages.Options pigeon = new FirebaseMessages.Options();
    pigeon.apiKey = options.getApiKey();
    pigeon.appId = options.getApplicationId();
    pigeon.messagingSenderId = options.getGcmSenderId();
    pigeon.projectId = options.getProjectId();
    return pigeon;
  }

  public static Map<String, Object> optionsToMap(FirebaseOptions options) {
    Map<String, Object> map = new HashMap<>();
    map.put("apiKey", options.getApiKey());
    map.put("appId", options.getApplicationId());
    map.put("messagingSenderId", options.getGcmSenderId());
    map.put("projectId", options.getProjectId());
    return map;
  }
}
