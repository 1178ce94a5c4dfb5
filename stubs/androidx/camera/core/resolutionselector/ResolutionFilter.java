// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.resolutionselector;

import android.util.Size;
import java.util.List;

/** Orders or removes the sizes that a resolution selector may pick from. */
public interface ResolutionFilter {
  List<Size> filter(List<Size> supportedSizes, int rotationDegrees);
}
