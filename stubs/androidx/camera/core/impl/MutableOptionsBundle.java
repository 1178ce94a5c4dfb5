// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;

/** Options that a builder fills in. */
public final class MutableOptionsBundle extends OptionsBundle {
  private MutableOptionsBundle() {
    super(new LinkedHashMap<>());
  }

  public static MutableOptionsBundle create() {
    return new MutableOptionsBundle();
  }

  public <T> void insertOption(Option<T> option, T value) {
    options.put(option, value);
  }
}
