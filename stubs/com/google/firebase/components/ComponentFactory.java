// Stand-in for firebase-components (Firebase is not served): makes a component's instance.
package com.google.firebase.components;

public interface ComponentFactory<T> {
  T create(ComponentContainer container);
}
