// Stand-in for firebase-components (Firebase is not served): a deferred component. get() gives
// null until set() supplies the provider; handlers waiting in whenAvailable then run once, in
// the order they came, and later ones run at once.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public final class OptionalProvider<T> implements Provider<T>, Deferred<T> {
  private List<DeferredHandler<T>> waiting = new ArrayList<>();
  private volatile Provider<T> delegate;

  @Override
  public T get() {
    Provider<T> provider = delegate;
    return provider == null ? null : provider.get();
  }

  @Override
  public void whenAvailable(DeferredHandler<T> handler) {
    synchronized (this) {
      if (delegate == null) {
        waiting.add(handler);
        return;
      }
    }
    handler.handle(delegate);
  }

  public void set(Provider<T> provider) {
    List<DeferredHandler<T>> handlers;
    synchronized (this) {
      if (delegate != null) {
        throw new IllegalStateException("provide() can be called only once.");
      }
      delegate = provider;
      handlers = waiting;
      waiting = null;
    }
    for (DeferredHandler<T> handler : handlers) {
      handler.handle(provider);
    }
  }
}
