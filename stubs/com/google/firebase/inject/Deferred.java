// Stand-in for firebase-components (Firebase is not served): a component that may become
// available later; each handler is called once it is.
package com.google.firebase.inject;

public interface Deferred<T> {
  interface DeferredHandler<T> {
    void handle(Provider<T> provider);
  }

  void whenAvailable(DeferredHandler<T> handler);
}
