/*
 * Holds fade settings; the default constructor enables them at scale 1.
 */
package app.journey;

public final class FadeConfig {

    public Boolean enabled;
    public float scale;

    public FadeConfig() {
        enabled = true;
        scale = 1.0f;
    }

    /**
     * Leaves enabled null and scale 0.
     */
    public FadeConfig(int ignored) {
    }
}
