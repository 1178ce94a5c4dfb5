// Stand-in for firebase-config (Firebase is not served): the registrar's component factory, under R8's
// name (a): the default namespace's FirebaseRemoteConfig of the container's app, continuing on the
// qualified (blocking) executor.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

import java.util.concurrent.Executor;

public class RemoteConfigRegistrar {
  public static FirebaseRemoteConfig a(Qualified<Executor> blockingExecutor, ComponentContainer container) {
    return new FirebaseRemoteConfig(container.get(FirebaseApp.class), "firebase", container.get(blockingExecutor));
  }
}
