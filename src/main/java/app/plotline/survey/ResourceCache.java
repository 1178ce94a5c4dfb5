/*
 * A process-wide singleton holding an untyped map, created empty in the static initializer. Each
 * entry pairs a load listener with a weakly held value.
 */
package app.plotline.survey;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.loader.LoadListener;

public final class ResourceCache {
    public static final ResourceCache instance;
    public HashMap cache;

    public static final class CacheEntry {
        public LoadListener listener;
        public WeakReference<Object> value;
    }

    static {
        ResourceCache resourceCache = new ResourceCache();
        resourceCache.cache = new HashMap();
        instance = resourceCache;
    }
}
