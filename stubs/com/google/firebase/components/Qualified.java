// Stand-in for firebase-components (Firebase is not served): a dependency's type with the
// annotation that qualifies it (such as an executor kind).
package com.google.firebase.components;

import java.lang.annotation.Annotation;

/**
 * Unlike the library's class, this stub overrides no toString, so it prints in Object's default
 * form.
 */
public final class Qualified<T> {
  private final Class<? extends Annotation> qualifier;
  private final Class<T> type;

  public Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
    this.qualifier = qualifier;
    this.type = type;
  }

  public static <T> Qualified<T> qualified(Class<? extends Annotation> qualifier, Class<T> type) {
    return new Qualified<>(qualifier, type);
  }

  public static <T> Qualified<T> unqualified(Class<T> type) {
    return new Qualified<>(Unqualified.class, type);
  }

  public Class<T> getInterface() {
    return type;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Qualified)) return false;
    Qualified<?> that = (Qualified<?>) other;
    return type.equals(that.type) && qualifier.equals(that.qualifier);
  }

  @Override
  public int hashCode() {
    return 31 * type.hashCode() + qualifier.hashCode();
  }

  private @interface Unqualified {}
}
