// Stand-in for firebase-components (Firebase is not served): turns a registrar into the
// components that the app takes from it.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
  List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}
