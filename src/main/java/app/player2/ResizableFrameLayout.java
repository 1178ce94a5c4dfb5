/*
 * A FrameLayout that only holds two view references, x and y offsets and a LayoutConfig; nothing
 * in the class reads or changes them, and DEFAULT_INDEX is always 0.
 */
package app.player2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.journey.LayoutConfig;

public final class ResizableFrameLayout extends FrameLayout {
    public static final int DEFAULT_INDEX;
    public View firstView;
    public double offsetX;
    public double offsetY;
    public View secondView;
    public LayoutConfig config;

    static {
        DEFAULT_INDEX = 0;
    }

    public ResizableFrameLayout(Context context) {
        super(context);
    }
}
