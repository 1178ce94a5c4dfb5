package colors;

import android.graphics.Color;

public final class ColorUtils {
    /** The colour with its alpha replaced by the given fraction (0 transparent, 1 opaque). */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
