// Stand-in for firebase-analytics (Firebase and play-services-measurement are not served): keeps
// the logged events and user properties in memory, gives the app a persisted instance id and a
// session id that starts with the first use in this process. Nothing is uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private final SharedPreferences preferences;
  private final long sessionId = System.currentTimeMillis() / 1000;
  private final List<Pair<String, Bundle>> events = new ArrayList<>();
  private final Map<String, String> userProperties = new HashMap<>();

  private FirebaseAnalytics(Context context) {
    this.preferences = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics(context.getApplicationContext());
    }
    return instance;
  }

  public synchronized void logEvent(String name, Bundle params) {
    events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
  }

  public synchronized void setUserProperty(String name, String value) {
    if (value == null) {
      userProperties.remove(name);
    } else {
      userProperties.put(name, value);
    }
  }

  public Task<Long> getSessionId() {
    return Tasks.forResult(sessionId);
  }

  public synchronized Task<String> getAppInstanceId() {
    String id = preferences.getString("app_instance_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "");
      preferences.edit().putString("app_instance_id", id).apply();
    }
    return Tasks.forResult(id);
  }
}
