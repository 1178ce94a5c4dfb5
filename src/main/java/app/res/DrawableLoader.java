package app.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Loads drawables from resources, with a per-thread scratch value for lookups. */
public final class DrawableLoader {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private DrawableLoader() {
    }

    /** The platform lookup. */
    public static final class Impl {
        private Impl() {
        }

        public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
            return resources.getDrawable(id, theme);
        }
    }
}
