package io.flutter.plugins.camerax;

import android.util.Size;

import androidx.camera.core.resolutionselector.ResolutionFilter;

import java.util.ArrayList;
import java.util.List;

/** A resolution filter that puts the preferred size first, when the camera has it. */
public final class PreferredSizeFilter implements ResolutionFilter {
    public final Size preferredSize;

    public PreferredSizeFilter(Size preferredSize) {
        this.preferredSize = preferredSize;
    }

    @Override
    public List<Size> filter(List<Size> supportedSizes, int rotationDegrees) {
        List<Size> sizes = new ArrayList<>(supportedSizes);
        if (sizes.remove(preferredSize)) sizes.add(0, preferredSize);
        return sizes;
    }
}
