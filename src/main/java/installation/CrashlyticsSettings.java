package installation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/**
 * Whether Crashlytics may collect and send reports: the value the app set (kept in preferences),
 * else the manifest's, else the app's data-collection default. completion is resolved while
 * collection is on, so work that waits on its task goes ahead only then.
 */
public final class CrashlyticsSettings {
  static final String COLLECTION_KEY = "firebase_crashlytics_collection_enabled";

  public final FirebaseApp app;
  public final SharedPreferences preferences;
  public final Object lock = new Object();
  // True while the value comes from the manifest.
  public boolean explicitlySet;
  public Boolean collectionEnabled;
  public boolean resolved;
  public TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

  public CrashlyticsSettings(FirebaseApp app) {
    this.app = app;
    Context context = app.getApplicationContext();
    this.preferences = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
    if (preferences.contains(COLLECTION_KEY)) {
      collectionEnabled = preferences.getBoolean(COLLECTION_KEY, true);
    } else {
      Bundle metaData = null;
      try {
        ApplicationInfo info = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        metaData = info.metaData;
      } catch (PackageManager.NameNotFoundException e) {
        // No manifest value then.
      }
      if (metaData != null && metaData.containsKey(COLLECTION_KEY)) {
        explicitlySet = true;
        collectionEnabled = metaData.getBoolean(COLLECTION_KEY);
      }
    }
    synchronized (lock) {
      if (isCollectionEnabled()) {
        completion.setResult(null);
        resolved = true;
      }
    }
  }

  public synchronized boolean isCollectionEnabled() {
    return collectionEnabled != null ? collectionEnabled : app.isDataCollectionDefaultEnabled();
  }
}
