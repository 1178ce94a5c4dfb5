package app.render.layer;

/** The layer that draws a whole composition, moved to a progress from 0 to 1. */
public interface CompositeLayer {
    void setProgress(float progress);
}
