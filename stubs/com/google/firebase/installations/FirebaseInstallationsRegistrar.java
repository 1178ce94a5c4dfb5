// Stand-in for firebase-installations (Firebase is not served): the registrar's component factory,
// under R8's name (a FirebaseInstallationsApi).
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;

public class FirebaseInstallationsRegistrar {
  public static FirebaseInstallationsApi a(ComponentContainer container) {
    return new FirebaseInstallations(container.get(FirebaseApp.class));
  }
}
