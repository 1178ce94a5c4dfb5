package app.render;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import app.render.layer.CompositeLayer;

/**
 * A Lottie drawable with an update mode of its own, on Lottie's public members: its root layer
 * moves the drawable's composition to a progress (null until a composition is set), and animator
 * reads the progress of the drawable's animator.
 */
public class AnimatedDrawable extends LottieDrawable {
    /** The animator's progress, from 0 to 1. */
    public interface Progress {
        float getProgress();
    }

    public UpdateMode updateMode;
    public CompositeLayer rootLayer;
    public final Progress animator = this::getProgress;

    @Override
    public boolean setComposition(LottieComposition composition) {
        boolean changed = super.setComposition(composition);
        rootLayer = composition == null ? null : this::setProgress;
        return changed;
    }
}
