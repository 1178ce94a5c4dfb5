package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A FlutterFire plugin as firebase_core sees it; plugin work runs on cachedThreadPool. */
public interface FlutterFirebasePlugin {
  ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

  Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp firebaseApp);

  Task<Void> didReinitializeFirebaseCore();
}
