// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Camera2 capture-request values to set on a camera's requests. */
public final class CaptureRequestOptions {
  private final Map<CaptureRequest.Key<?>, Object> options;

  CaptureRequestOptions(Map<CaptureRequest.Key<?>, Object> options) {
    this.options = Collections.unmodifiableMap(new LinkedHashMap<>(options));
  }

  @SuppressWarnings("unchecked")
  public <ValueT> ValueT getCaptureRequestOption(CaptureRequest.Key<ValueT> key) {
    return (ValueT) options.get(key);
  }

  Map<CaptureRequest.Key<?>, Object> getOptions() {
    return options;
  }

  /** Collects the values, then builds the options. */
  public static final class Builder {
    private final Map<CaptureRequest.Key<?>, Object> options = new LinkedHashMap<>();

    public <ValueT> Builder setCaptureRequestOption(CaptureRequest.Key<ValueT> key, ValueT value) {
      options.put(key, value);
      return this;
    }

    public <ValueT> Builder clearCaptureRequestOption(CaptureRequest.Key<ValueT> key) {
      options.remove(key);
      return this;
    }

    public CaptureRequestOptions build() {
      return new CaptureRequestOptions(options);
    }
  }
}
