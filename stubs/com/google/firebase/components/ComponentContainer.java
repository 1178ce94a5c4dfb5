// Stand-in for firebase-components (Firebase is not served): what a component's factory reads
// its dependencies from.
package com.google.firebase.components;

public interface ComponentContainer {
  <T> T get(Class<T> type);
}
