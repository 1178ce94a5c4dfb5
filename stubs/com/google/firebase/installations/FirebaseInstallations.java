// Stand-in for firebase-installations (Firebase is not served; there is no backend): an app's
// installation id, made once and kept in preferences, and an auth token made on this device and
// replaced when a refresh is forced.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.UUID;

public final class FirebaseInstallations implements FirebaseInstallationsApi {
  private final SharedPreferences preferences;
  private final SecureRandom random = new SecureRandom();

  public FirebaseInstallations(FirebaseApp app) {
    this.preferences = app.getApplicationContext().getSharedPreferences(
        "com.google.firebase.installations:" + app.getName(), Context.MODE_PRIVATE);
  }

  @Override
  public synchronized Task<String> getId() {
    String id = preferences.getString("fid", null);
    if (id == null) {
      UUID uuid = UUID.randomUUID();
      byte[] bytes = ByteBuffer.allocate(16)
          .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
      id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 22);
      preferences.edit().putString("fid", id).apply();
    }
    return Tasks.forResult(id);
  }

  @Override
  public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
    String token = preferences.getString("auth_token", null);
    // The token is kept until a refresh is forced and has no expiry, unlike the library, which
    // fetches a new token from its backend once the stored one expires.
    if (token == null || forceRefresh) {
      byte[] bytes = new byte[24];
      random.nextBytes(bytes);
      token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
      preferences.edit().putString("auth_token", token).apply();
    }
    String value = token;
    return Tasks.forResult(new InstallationTokenResult() {
      @Override
      public String getToken() {
        return value;
      }
    });
  }
}
