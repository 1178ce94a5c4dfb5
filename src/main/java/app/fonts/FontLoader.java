package app.fonts;

import android.graphics.Typeface;

/** Loads fonts; the callback is told of each loaded typeface. */
public final class FontLoader {
    private FontLoader() {
    }

    /** Told when a font has loaded. */
    public interface LoadCallback {
        void onLoaded(Typeface typeface);
    }
}
