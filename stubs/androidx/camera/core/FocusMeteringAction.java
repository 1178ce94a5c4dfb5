// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The points to focus and meter on. */
public final class FocusMeteringAction {
  private final List<MeteringPoint> meteringPoints;

  FocusMeteringAction(List<MeteringPoint> meteringPoints) {
    this.meteringPoints = Collections.unmodifiableList(meteringPoints);
  }

  public List<MeteringPoint> getMeteringPoints() {
    return meteringPoints;
  }

  /** Builds an action from its first point and any more. */
  public static final class Builder {
    private final List<MeteringPoint> points = new ArrayList<>();

    public Builder(MeteringPoint point) {
      points.add(point);
    }

    public Builder addPoint(MeteringPoint point) {
      points.add(point);
      return this;
    }

    public FocusMeteringAction build() {
      return new FocusMeteringAction(new ArrayList<>(points));
    }
  }
}
