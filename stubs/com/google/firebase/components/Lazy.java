// Stand-in for firebase-components (Firebase is not served): a provider that makes its value once,
// on the first get.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class Lazy<T> implements Provider<T> {
  private volatile T instance;
  private volatile Provider<T> provider;

  public Lazy(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  public T get() {
    T result = instance;
    if (result == null) {
      synchronized (this) {
        result = instance;
        if (result == null) {
          result = provider.get();
          instance = result;
          provider = null;
        }
      }
    }
    return result;
  }
}
