// Stand-in for firebase-perf (Firebase is not served): the performance settings that it takes from
// Remote Config's activated values. a and b are the bodies of its fetch-and-activate listeners, under
// the names that the merged classes call: a failed fetch is logged and lets the next fetch run at
// once; an activated one copies the activated values.
package com.google.firebase.perf.config;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfigManager {
  public final FirebaseRemoteConfig firebaseRemoteConfig;
  public final ConcurrentHashMap<String, String> allRcConfigMap = new ConcurrentHashMap<>();
  public long firebaseRemoteConfigLastFetchTimestampMs;

  public RemoteConfigManager(FirebaseRemoteConfig firebaseRemoteConfig) {
    this.firebaseRemoteConfig = firebaseRemoteConfig;
  }

  public static void a(RemoteConfigManager manager, Exception exception) {
    Log.w("FirebasePerformance", "Call to Remote Config failed: " + exception
        + ". This may cause a degraded experience with Firebase Performance.");
    manager.firebaseRemoteConfigLastFetchTimestampMs = 0;
  }

  public static void b(RemoteConfigManager manager, Boolean activated) {
    manager.syncConfigValues();
  }

  /** Copies the activated values that are already read; the next activation copies the rest. */
  public void syncConfigValues() {
    Task<ConfigContainer> activated = firebaseRemoteConfig.activatedConfigsCache.get();
    if (!activated.isComplete() || !activated.isSuccessful() || activated.getResult() == null) return;
    JSONObject configs = activated.getResult().getConfigs();
    allRcConfigMap.clear();
    for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
      String key = keys.next();
      allRcConfigMap.put(key, configs.optString(key));
    }
  }
}
