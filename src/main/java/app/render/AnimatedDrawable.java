package app.render;

import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import java.util.concurrent.Semaphore;

import app.render.layer.CompositeLayer;

/**
 * A Lottie drawable with an update mode of its own, on Lottie's public members: its root layer
 * moves the drawable's composition to a progress (null until a composition is set), and animator
 * reads the progress of the drawable's animator. A progress step taken off the main thread
 * (app/bridge4/MultiCaseRunnable's default kind) holds progressLock, and on API 30 and below
 * (postEnabled) a change that waits to be drawn is redrawn through mainHandler.
 */
public class AnimatedDrawable extends LottieDrawable {
    /** The animator's progress, from 0 to 1. */
    public interface Progress {
        float getProgress();
    }

    /** Whether an invalidation off the main thread waits for a post to the main thread. */
    public static final boolean postEnabled = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;

    public UpdateMode updateMode;
    public CompositeLayer rootLayer;
    public final Progress animator = this::getProgress;
    public final Semaphore progressLock = new Semaphore(1);
    /** Set when the drawable is invalidated, cleared when it draws. */
    public volatile boolean shouldInvalidate;
    /** Made on first use by the progress step, with the task it posts (which redraws the drawable). */
    public Handler mainHandler;
    public Runnable invalidateTask;

    @Override
    public boolean setComposition(LottieComposition composition) {
        boolean changed = super.setComposition(composition);
        rootLayer = composition == null ? null : this::setProgress;
        return changed;
    }

    @Override
    public void invalidateSelf() {
        shouldInvalidate = true;
        if (postEnabled && Looper.myLooper() != Looper.getMainLooper()) return;
        super.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        shouldInvalidate = false;
        super.draw(canvas);
    }
}
