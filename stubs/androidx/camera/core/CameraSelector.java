// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

/** Chooses a camera by the way its lens faces. */
public final class CameraSelector {
  public static final int LENS_FACING_FRONT = 0;
  public static final int LENS_FACING_BACK = 1;
  public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
  public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

  private final Integer lensFacing;

  CameraSelector(Integer lensFacing) {
    this.lensFacing = lensFacing;
  }

  public Integer getLensFacing() {
    return lensFacing;
  }

  public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
    List<CameraInfo> chosen = new ArrayList<>();
    for (CameraInfo info : cameraInfos) if (lensFacing == null || info.getLensFacing() == lensFacing) chosen.add(info);
    return chosen;
  }

  public static final class Builder {
    private Integer lensFacing;

    public Builder requireLensFacing(int lensFacing) {
      this.lensFacing = lensFacing;
      return this;
    }

    public CameraSelector build() {
      return new CameraSelector(lensFacing);
    }
  }
}
