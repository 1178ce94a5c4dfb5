// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.resolutionselector;

import android.util.Size;
import java.util.ArrayList;
import java.util.List;

/** Picks a use case's resolution among the camera's sizes. */
public final class ResolutionSelector {
  private final ResolutionStrategy strategy;
  private final ResolutionFilter filter;
  private final AspectRatioStrategy aspectRatioStrategy;

  ResolutionSelector(ResolutionStrategy strategy, ResolutionFilter filter, AspectRatioStrategy aspectRatioStrategy) {
    this.strategy = strategy;
    this.filter = filter;
    this.aspectRatioStrategy = aspectRatioStrategy;
  }

  public AspectRatioStrategy getAspectRatioStrategy() {
    return aspectRatioStrategy;
  }

  public ResolutionStrategy getResolutionStrategy() {
    return strategy;
  }

  public ResolutionFilter getResolutionFilter() {
    return filter;
  }

  /** The size chosen from the camera's sizes: the filter's first, else the bound size, else the largest. */
  public Size select(List<Size> supportedSizes) {
    List<Size> sizes = filter == null ? new ArrayList<>(supportedSizes) : filter.filter(new ArrayList<>(supportedSizes), 0);
    if (filter != null && !sizes.isEmpty()) return sizes.get(0);
    Size bound = strategy == null ? null : strategy.getBoundSize();
    if (bound != null && supportedSizes.contains(bound)) return bound;
    Size largest = null;
    for (Size size : supportedSizes) if (largest == null || size.getWidth() * size.getHeight() > largest.getWidth() * largest.getHeight()) largest = size;
    return largest;
  }

  public static final class Builder {
    private ResolutionStrategy strategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY;
    private ResolutionFilter filter;
    private AspectRatioStrategy aspectRatioStrategy;

    public Builder setAspectRatioStrategy(AspectRatioStrategy aspectRatioStrategy) {
      this.aspectRatioStrategy = aspectRatioStrategy;
      return this;
    }

    public Builder setResolutionStrategy(ResolutionStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    public Builder setResolutionFilter(ResolutionFilter filter) {
      this.filter = filter;
      return this;
    }

    public ResolutionSelector build() {
      return new ResolutionSelector(strategy, filter, aspectRatioStrategy);
    }
  }
}
