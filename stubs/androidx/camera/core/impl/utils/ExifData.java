// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Exif attributes of a captured image. */
public final class ExifData {
  public final Map<String, String> attributes;

  ExifData(Map<String, String> attributes) {
    this.attributes = attributes;
  }

  public static final class Builder {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public Builder setAttribute(String tag, String value) {
      attributes.put(tag, value);
      return this;
    }

    public ExifData build() {
      return new ExifData(new LinkedHashMap<>(attributes));
    }
  }
}
