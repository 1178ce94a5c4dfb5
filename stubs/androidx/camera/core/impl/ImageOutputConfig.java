// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import androidx.camera.core.resolutionselector.ResolutionSelector;

/** The options of a use case that outputs images. */
public interface ImageOutputConfig extends Config {
  Option<Integer> OPTION_TARGET_ROTATION = Option.create("camerax.core.imageOutput.targetRotation", int.class);
  Option<ResolutionSelector> OPTION_RESOLUTION_SELECTOR = Option.create("camerax.core.imageOutput.resolutionSelector", ResolutionSelector.class);

  /** Rejects a target rotation that is not one of Surface.ROTATION_0..270. */
  static void validateConfig(ImageOutputConfig config) {
    Integer rotation = config.retrieveOption(OPTION_TARGET_ROTATION, 0);
    if (rotation < 0 || rotation > 3) throw new IllegalArgumentException("Invalid target rotation: " + rotation);
  }
}
