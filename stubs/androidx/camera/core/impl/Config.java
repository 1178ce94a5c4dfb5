// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.Set;

/** A set of use-case options, each keyed by an Option. */
public interface Config {
  <T> T retrieveOption(Option<T> id, T valueIfMissing);

  Set<Option<?>> listOptions();

  /** The key of one option. */
  final class Option<T> {
    private final String id;

    private Option(String id) {
      this.id = id;
    }

    public static <T> Option<T> create(String id, Class<?> valueClass) {
      return new Option<>(id);
    }

    public String getId() {
      return id;
    }
  }
}
