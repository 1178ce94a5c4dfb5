// Stand-in for firebase-components (Firebase is not served): a value got when asked for.
package com.google.firebase.inject;

public interface Provider<T> {
  T get();
}
