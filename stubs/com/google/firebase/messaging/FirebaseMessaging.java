// Stand-in for firebase-messaging (Firebase is not served; there is no FCM backend): an app's
// message token for its sender id, made on this device once from the installation id and kept in
// the token store (preferences "com.google.android.gms.appid", key "<app key>|T|<sender>|*").
package com.google.firebase.messaging;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;

import java.security.SecureRandom;

public class FirebaseMessaging {
  private static Store store;
  private static FirebaseMessaging instance;
  public final FirebaseApp firebaseApp;
  public final Context context;
  public final Metadata metadata;

  public FirebaseMessaging(FirebaseApp app) {
    this.firebaseApp = app;
    this.context = app.getApplicationContext();
    this.metadata = new Metadata(context);
  }

  /** The default app's messaging; throws while the default app is not initialized. */
  public static synchronized FirebaseMessaging getInstance() {
    FirebaseApp app = FirebaseApp.getInstance();
    if (instance == null || instance.firebaseApp != app) {
      instance = new FirebaseMessaging(app);
    }
    return instance;
  }

  /** The process's token store. */
  public static synchronized Store getStore(Context context) {
    if (store == null) {
      store = new Store(context.getApplicationContext());
    }
    return store;
  }

  public Task<String> getToken() {
    String appKey = "[DEFAULT]".equals(firebaseApp.getName()) ? "" : firebaseApp.getPersistenceKey();
    String key = appKey + "|T|" + firebaseApp.getOptions().getGcmSenderId() + "|*";
    Store tokens = getStore(context);
    return new FirebaseInstallations(firebaseApp).getId().onSuccessTask(fid -> {
      synchronized (tokens) {
        Store.Token stored = Store.Token.parse(tokens.store.getString(key, null));
        if (stored != null) {
          return Tasks.forResult(stored.token);
        }
        byte[] bytes = new byte[48];
        new SecureRandom().nextBytes(bytes);
        String token = fid + ":" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String encoded = Store.Token.encode(token, metadata.getAppVersionCode(), System.currentTimeMillis());
        if (encoded == null) {
          return Tasks.forException(new IllegalStateException("The token can't be stored."));
        }
        tokens.store.edit().putString(key, encoded).commit();
        return Tasks.forResult(token);
      }
    });
  }

  /**
   * Whether the app fetches its token and syncs its topics by itself: the setting stored with
   * setAutoInitEnabled, else the manifest's "firebase_messaging_auto_init_enabled" meta-data, else
   * the app's data-collection default.
   */
  public boolean isAutoInitEnabled() {
    android.content.SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    if (prefs.contains("auto_init")) {
      return prefs.getBoolean("auto_init", true);
    }
    try {
      android.os.Bundle metaData = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
      if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
        return metaData.getBoolean("firebase_messaging_auto_init_enabled");
      }
    } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
    }
    return firebaseApp.isDataCollectionDefaultEnabled();
  }

  public void setAutoInitEnabled(boolean enabled) {
    context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().putBoolean("auto_init", enabled).apply();
  }

  /**
   * A notification proxied through Google Play services arrived while the app was away; the
   * stand-in has no FCM backend to acknowledge it to, so it only notes it.
   */
  public void handleProxiedNotificationData() {
    android.util.Log.d("FirebaseMessaging", "Proxied notification data handled for " + firebaseApp.getName());
  }
}
