// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

/** Tags that a capture request carries to its result. */
public class TagBundle {
  private final Map<String, Object> tags = new HashMap<>();

  public Object getTag(String key) {
    return tags.get(key);
  }

  public void putTag(String key, Object value) {
    tags.put(key, value);
  }
}
