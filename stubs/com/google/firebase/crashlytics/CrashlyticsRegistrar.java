// Stand-in for firebase-crashlytics' registrar (Firebase is not served): provides the app's
// Crashlytics facade, the project's pigeon.dispatch.CrashlyticsHandle.
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import installation.CrashlyticsCore;

import java.util.Collections;
import java.util.List;

import pigeon.dispatch.CrashlyticsHandle;

public class CrashlyticsRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    return Collections.singletonList(Component.builder(CrashlyticsHandle.class)
        .factory(container -> new CrashlyticsHandle(new CrashlyticsCore(container.get(FirebaseApp.class))))
        .build());
  }
}
