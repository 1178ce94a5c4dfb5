// Stand-in for firebase-components (Firebase is not served): a type and the factory that makes it.
package com.google.firebase.components;

public final class Component<T> {
  private final Class<T> type;
  private final ComponentFactory<T> factory;

  private Component(Class<T> type, ComponentFactory<T> factory) {
    this.type = type;
    this.factory = factory;
  }

  public static <T> Builder<T> builder(Class<T> type) {
    return new Builder<>(type);
  }

  public Class<T> getType() {
    return type;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public static final class Builder<T> {
    private final Class<T> type;
    private ComponentFactory<T> factory;

    Builder(Class<T> type) {
      this.type = type;
    }

    public Builder<T> factory(ComponentFactory<T> factory) {
      this.factory = factory;
      return this;
    }

    /**
     * Only the factory is checked, as in the library; no dependencies or eagerness are recorded.
     */
    public Component<T> build() {
      if (factory == null) {
        throw new IllegalStateException("Missing required property: factory.");
      }
      return new Component<>(type, factory);
    }
  }
}
