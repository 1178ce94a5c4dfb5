/*
 * Holds one fixed snapshot of zoom values (current, maximum and minimum ratio, and linear zoom),
 * so it can be compared, hashed and printed by value. Equality compares the raw float bits of all
 * four fields, and the hash code mixes the same bits. Any other object of the base zoom state type
 * is copied into this class before it is compared.
 */
package app.camera.zoom;

public final class ImmutableZoomState extends androidx.camera.core.internal.ImmutableZoomState {
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;

    public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    @Override
    public final float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    @Override
    public final float getMinZoomRatio() {
        return this.minZoomRatio;
    }

    @Override
    public final float getZoomRatio() {
        return this.zoomRatio;
    }

    @Override
    public final float getLinearZoom() {
        return this.linearZoom;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof androidx.camera.core.internal.ImmutableZoomState)) {
            return false;
        } else if (!(o instanceof ImmutableZoomState)) {
            // Another zoom state of the base type is compared by its values.
            androidx.camera.core.internal.ImmutableZoomState state = (androidx.camera.core.internal.ImmutableZoomState) o;
            // The copy makes the comparison run through the final branch, so the same bit-level
            // rules apply whichever subtype the other object is.
            return equals(new ImmutableZoomState(state.getZoomRatio(), state.getMaxZoomRatio(), state.getMinZoomRatio(), state.getLinearZoom()));
        } else {
            ImmutableZoomState other = (ImmutableZoomState) o;
            // All four fields must match in turn; the first mismatch returns false.
            if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(other.zoomRatio)) {
                if (Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(other.maxZoomRatio)) {
                    if (Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(other.minZoomRatio)) {
                        return Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(other.linearZoom);
                    }
                }

                return false;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        int zoomBits = Float.floatToIntBits(this.zoomRatio);
        int maxBits = Float.floatToIntBits(this.maxZoomRatio);
        int minBits = Float.floatToIntBits(this.minZoomRatio);
        int linearBits = Float.floatToIntBits(this.linearZoom);
        // Each field is folded in by XOR and then multiplied by 1000003, with int overflow
        // wrapping, so the order of the fields changes the result.
        int hash = (zoomBits ^ 1000003) * 1000003;
        hash = hash ^ maxBits;
        return (hash * 1000003 ^ minBits) * 1000003 ^ linearBits;
    }

    @Override
    public final String toString() {
        float zoom = this.zoomRatio;
        float max = this.maxZoomRatio;
        float min = this.minZoomRatio;
        float linear = this.linearZoom;
        StringBuilder builder = new StringBuilder("ImmutableZoomState{zoomRatio=");
        builder.append(zoom);
        builder.append(", maxZoomRatio=");
        builder.append(max);
        builder.append(", minZoomRatio=");
        builder.append(min);
        builder.append(", linearZoom=");
        builder.append(linear);
        builder.append("}");
        return builder.toString();
    }
}
