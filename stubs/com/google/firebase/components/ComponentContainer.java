// Stand-in for firebase-components (Firebase is not served): what a component's factory reads
// its dependencies from.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import java.util.Collections;
import java.util.Set;

public interface ComponentContainer {
  <T> T get(Class<T> type);

  /** A qualified dependency; this container keeps one instance per type, so the qualifier only names it. */
  default <T> T get(Qualified<T> type) {
    return get(type.getInterface());
  }

  default <T> Provider<T> getProvider(Class<T> type) {
    return () -> get(type);
  }

  default <T> Set<T> setOf(Class<T> type) {
    T value = get(type);
    return value == null ? Collections.emptySet() : Collections.singleton(value);
  }
}
