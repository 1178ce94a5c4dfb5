// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.Set;

/** The options of an ImageAnalysis. */
public final class ImageAnalysisConfig implements ImageOutputConfig {
  private final OptionsBundle config;

  public ImageAnalysisConfig(OptionsBundle config) {
    this.config = config;
  }

  @Override
  public <T> T retrieveOption(Option<T> id, T valueIfMissing) {
    return config.retrieveOption(id, valueIfMissing);
  }

  @Override
  public Set<Option<?>> listOptions() {
    return config.listOptions();
  }
}
