// Stand-in for firebase-perf (Firebase is not served): the registrar's component factory, under R8's
// name (a FirebasePerformance).
package com.google.firebase.perf;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class FirebasePerfRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    return Collections.singletonList(Component.builder(FirebasePerformance.class).factory(FirebasePerfRegistrar::a).build());
  }

  public static FirebasePerformance a(ComponentContainer container) {
    return FirebasePerformance.getInstance();
  }
}
