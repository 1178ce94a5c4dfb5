// Stand-in for firebase-components (Firebase is not served): a library's list of components,
// named in the manifest under ComponentDiscoveryService.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
  List<Component<?>> getComponents();
}
