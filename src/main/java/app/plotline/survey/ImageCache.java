package app.plotline.survey;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/** The story images that StoryMediaHelper.preloadImageList loaded, by url, kept while the process lives. */
public final class ImageCache {
    public static final class Holder {
        public static final ImageCache INSTANCE = new ImageCache();
    }

    public final HashMap<String, Drawable> images = new HashMap<>();
}
