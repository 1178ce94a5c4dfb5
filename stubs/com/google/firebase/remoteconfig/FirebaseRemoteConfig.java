// Stand-in for firebase-config (Firebase is not served): a namespace's fetched and activated
// config sets, each kept in files/frc_<app>_<namespace>_<set>.json, and the executor that the
// fetch and activate steps continue on.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import java.io.File;
import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
  public final Executor executor;
  public final ConfigCacheClient fetchedConfigsCache;
  public final ConfigCacheClient activatedConfigsCache;

  public FirebaseRemoteConfig(FirebaseApp app, String namespace, Executor executor) {
    this.executor = executor;
    File dir = app.getApplicationContext().getFilesDir();
    String prefix = "frc_" + app.getName() + "_" + namespace + "_";
    this.fetchedConfigsCache = new ConfigCacheClient(executor, new File(dir, prefix + "fetch.json"));
    this.activatedConfigsCache = new ConfigCacheClient(executor, new File(dir, prefix + "activate.json"));
  }
}
