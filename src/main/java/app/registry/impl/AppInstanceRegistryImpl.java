/*
 * Binds an AppInstanceRegistry to one package, keeping the context and package name it was made
 * with.
 */
package app.registry.impl;

import android.content.Context;

import app.registry.AppInstanceRegistry;

/**
 * The registry of one package, made by AppInstanceRegistry.getInstance.
 */
public final class AppInstanceRegistryImpl extends AppInstanceRegistry {
    public final Context context;
    public final String packageName;

    public AppInstanceRegistryImpl(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
