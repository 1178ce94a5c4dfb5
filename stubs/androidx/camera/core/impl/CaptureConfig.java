// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/** One capture request: its template and the callbacks told of its progress. */
public final class CaptureConfig {
  public final int mTemplateType;
  public final List<CameraCaptureCallback> mCameraCaptureCallbacks;

  CaptureConfig(int templateType, List<CameraCaptureCallback> cameraCaptureCallbacks) {
    mTemplateType = templateType;
    mCameraCaptureCallbacks = cameraCaptureCallbacks;
  }

  /** Builds a capture request. */
  public static final class Builder {
    private int mTemplateType = -1;
    public final List<CameraCaptureCallback> mCameraCaptureCallbacks = new ArrayList<>();

    public void setTemplateType(int templateType) {
      mTemplateType = templateType;
    }

    public void addCameraCaptureCallback(CameraCaptureCallback cameraCaptureCallback) {
      if (!mCameraCaptureCallbacks.contains(cameraCaptureCallback)) {
        mCameraCaptureCallbacks.add(cameraCaptureCallback);
      }
    }

    public CaptureConfig build() {
      return new CaptureConfig(mTemplateType, new ArrayList<>(mCameraCaptureCallbacks));
    }
  }

  /** Turns a use case's options into a capture request's settings. */
  public interface OptionUnpacker {}
}
