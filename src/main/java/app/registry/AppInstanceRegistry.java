/*
 * Keeps one registry per package name in a static map and creates an AppInstanceRegistryImpl the
 * first time a package is requested. The application context is preferred when available, and it
 * is what gets passed to a new instance.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;

import app.client.ClientHost;
import app.registry.impl.AppInstanceRegistryImpl;

@Deprecated
public abstract class AppInstanceRegistry implements ClientHost {
    public static final HashMap instances = new HashMap();
    public static final Object lock = new Object();

    public static AppInstanceRegistry getInstance(Context context) {
        AppInstanceRegistry registry;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        String packageName = context.getPackageName();
        // The lookup and the insert share one lock, so concurrent first calls for the same package
        // get the same object.
        synchronized (lock) {
            HashMap hashMap = instances;
            registry = (AppInstanceRegistry) hashMap.get(packageName);
            if (registry == null) {
                registry = new AppInstanceRegistryImpl(context, packageName);
                hashMap.put(packageName, registry);
            }
        }
        return registry;
    }
}
