// Stand-in for firebase-messaging (Firebase is not served; there is no FCM backend): an app's
// message token for its sender id, made on this device once from the installation id and kept in
// the token store (preferences "com.google.android.gms.appid", key "<app key>|T|<sender>|*").
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessaging {
  private final FirebaseApp app;
  private final SharedPreferences store;

  public FirebaseMessaging(FirebaseApp app) {
    this.app = app;
    this.store = app.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
  }

  public Task<String> getToken() {
    String appKey = "[DEFAULT]".equals(app.getName()) ? "" : app.getPersistenceKey();
    String key = appKey + "|T|" + app.getOptions().getGcmSenderId() + "|*";
    return new FirebaseInstallations(app).getId().onSuccessTask(fid -> {
      synchronized (store) {
        String stored = store.getString(key, null);
        if (stored != null) {
          return Tasks.forResult(new JSONObject(stored).getString("token"));
        }
        byte[] bytes = new byte[48];
        new SecureRandom().nextBytes(bytes);
        String token = fid + ":" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        try {
          store.edit().putString(key, new JSONObject().put("token", token)
              .put("timestamp", System.currentTimeMillis()).toString()).commit();
        } catch (JSONException e) {
          return Tasks.forException(e);
        }
        return Tasks.forResult(token);
      }
    });
  }

  /**
   * A notification proxied through Google Play services arrived while the app was away; the
   * stand-in has no FCM backend to acknowledge it to, so it only notes it.
   */
  public void handleProxiedNotificationData() {
    android.util.Log.d("FirebaseMessaging", "Proxied notification data handled for " + app.getName());
  }
}
