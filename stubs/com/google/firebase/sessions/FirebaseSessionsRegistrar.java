// Stand-in for firebase-sessions (Firebase is not served): the registrar's component factories, in
// the order it lists them (a FirebaseSessions, b SessionGenerator, c SessionFirelogPublisher,
// d SessionsSettings, e SessionDatastore, f SessionLifecycleServiceBinder).
package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;

public class FirebaseSessionsRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    // Unlike Firebase's registrar, these components declare no dependencies and no library-version
    // component is listed, so each factory builds its object without injected collaborators.
    return Arrays.asList(
        Component.builder(FirebaseSessions.class).factory(FirebaseSessionsRegistrar::a).build(),
        Component.builder(SessionGenerator.class).factory(FirebaseSessionsRegistrar::b).build(),
        Component.builder(SessionFirelogPublisher.class).factory(FirebaseSessionsRegistrar::c).build(),
        Component.builder(SessionsSettings.class).factory(FirebaseSessionsRegistrar::d).build(),
        Component.builder(SessionDatastore.class).factory(FirebaseSessionsRegistrar::e).build(),
        Component.builder(SessionLifecycleServiceBinder.class).factory(FirebaseSessionsRegistrar::f).build());
  }

  public static FirebaseSessions a(ComponentContainer container) {
    return new FirebaseSessions(container.get(FirebaseApp.class), container.get(SessionGenerator.class));
  }

  public static SessionGenerator b(ComponentContainer container) {
    return new SessionGenerator();
  }

  public static SessionFirelogPublisher c(ComponentContainer container) {
    return new SessionFirelogPublisher();
  }

  public static SessionsSettings d(ComponentContainer container) {
    return new SessionsSettings();
  }

  public static SessionDatastore e(ComponentContainer container) {
    return new SessionDatastore();
  }

  public static SessionLifecycleServiceBinder f(ComponentContainer container) {
    return new SessionLifecycleServiceBinder();
  }
}
