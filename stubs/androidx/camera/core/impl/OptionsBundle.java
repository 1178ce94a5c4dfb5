// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Options that do not change. */
public class OptionsBundle implements Config {
  final Map<Option<?>, Object> options;

  OptionsBundle(Map<Option<?>, Object> options) {
    this.options = options;
  }

  public static OptionsBundle from(Config config) {
    Map<Option<?>, Object> copy = new LinkedHashMap<>();
    for (Option<?> option : config.listOptions()) copy.put(option, config.retrieveOption(option, null));
    return new OptionsBundle(copy);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T retrieveOption(Option<T> id, T valueIfMissing) {
    return options.containsKey(id) ? (T) options.get(id) : valueIfMissing;
  }

  @Override
  public Set<Option<?>> listOptions() {
    return options.keySet();
  }
}
