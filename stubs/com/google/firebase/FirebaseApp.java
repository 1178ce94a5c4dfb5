// Stand-in for firebase-common's FirebaseApp (Firebase is not served): apps registered by name,
// each with the components that the registrars named in the manifest's ComponentDiscoveryService
// meta-data provide (one instance each, made on first use), and the data-collection default
// kept in preferences.
package com.google.firebase;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
  public static final String DEFAULT_APP_NAME = "[DEFAULT]";
  private static final String REGISTRAR_KEY_PREFIX = "com.google.firebase.components:";
  private static final String DATA_COLLECTION_KEY = "firebase_data_collection_default_enabled";
  private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

  private final Context applicationContext;
  private final String name;
  private volatile boolean deleted;
  private final FirebaseOptions options;
  private final SharedPreferences preferences;
  private final Map<Class<?>, Component<?>> components = new HashMap<>();
  private final Map<Class<?>, Object> instances = new HashMap<>();
  private final ComponentContainer container = new ComponentContainer() {
    @Override
    public <T> T get(Class<T> type) {
      return FirebaseApp.this.get(type);
    }
  };

  private FirebaseApp(Context context, String name, FirebaseOptions options) {
    this.applicationContext = context;
    this.name = name;
    this.options = options;
    this.preferences =
        context.getSharedPreferences("com.google.firebase.common.prefs:" + name, Context.MODE_PRIVATE);
    instances.put(FirebaseApp.class, this);
    instances.put(Context.class, context);
    instances.put(FirebaseOptions.class, options);
    for (ComponentRegistrar registrar : discoverRegistrars(context)) {
      for (Component<?> component : registrar.getComponents()) {
        // Components are only indexed by type here, so a later one for the same type silently
        // replaces an earlier one, whereas the library rejects two components for one type.
        components.put(component.getType(), component);
      }
    }
  }

  public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
    return initializeApp(context, options, DEFAULT_APP_NAME);
  }

  public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
    String normalized = name.trim();
    Context applicationContext =
        context.getApplicationContext() == null ? context : context.getApplicationContext();
    synchronized (INSTANCES) {
      if (INSTANCES.containsKey(normalized)) {
        throw new IllegalStateException("FirebaseApp name " + normalized + " already exists!");
      }
      FirebaseApp app = new FirebaseApp(applicationContext, normalized, options);
      INSTANCES.put(normalized, app);
      return app;
    }
  }

  public static FirebaseApp getInstance() {
    synchronized (INSTANCES) {
      FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
      if (app == null) {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
      }
      return app;
    }
  }

  /** The apps made so far in this process. */
  public static java.util.List<FirebaseApp> getApps(Context context) {
    synchronized (INSTANCES) {
      return new java.util.ArrayList<>(INSTANCES.values());
    }
  }

  public static FirebaseApp getInstance(String name) {
    synchronized (INSTANCES) {
      FirebaseApp app = INSTANCES.get(name.trim());
      if (app == null) {
        throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
      }
      return app;
    }
  }

  public void delete() {
    synchronized (INSTANCES) {
      INSTANCES.remove(name);
    }
    deleted = true;
  }

  /** A deleted app can't be used any more. */
  public void checkNotDeleted() {
    if (deleted) {
      throw new IllegalStateException("FirebaseApp was deleted");
    }
  }

  /**
   * The library's getters call checkNotDeleted first; this one, getApplicationContext and
   * getOptions do not.
   */
  public String getName() {
    return name;
  }

  /** The name and application id, each URL-safe Base64, joined by "+": a key for the app's data. */
  public String getPersistenceKey() {
    int flags = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;
    return android.util.Base64.encodeToString(getName().getBytes(java.nio.charset.StandardCharsets.UTF_8), flags)
        + "+" + android.util.Base64.encodeToString(getOptions().getApplicationId().getBytes(java.nio.charset.StandardCharsets.UTF_8), flags);
  }

  public Context getApplicationContext() {
    return applicationContext;
  }

  public FirebaseOptions getOptions() {
    return options;
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> T get(Class<T> type) {
    Object instance = instances.get(type);
    if (instance == null && components.containsKey(type)) {
      instance = ((Component<T>) components.get(type)).getFactory().create(container);
      instances.put(type, instance);
    }
    return (T) instance;
  }

  public boolean isDataCollectionDefaultEnabled() {
    // Only the preference is read; the library then falls back to the same key in manifest
    // meta-data before defaulting to true.
    return preferences.getBoolean(DATA_COLLECTION_KEY, true);
  }

  public void setDataCollectionDefaultEnabled(Boolean enabled) {
    if (enabled == null) {
      preferences.edit().remove(DATA_COLLECTION_KEY).apply();
    } else {
      preferences.edit().putBoolean(DATA_COLLECTION_KEY, enabled).apply();
    }
  }

  private static Iterable<ComponentRegistrar> discoverRegistrars(Context context) {
    Map<String, ComponentRegistrar> registrars = new HashMap<>();
    Bundle metaData;
    try {
      ServiceInfo info = context.getPackageManager().getServiceInfo(
          new ComponentName(context, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
      metaData = info.metaData;
    } catch (PackageManager.NameNotFoundException e) {
      return registrars.values();
    }
    if (metaData == null) {
      return registrars.values();
    }
    for (String key : metaData.keySet()) {
      if (key.startsWith(REGISTRAR_KEY_PREFIX)
          && ComponentRegistrar.class.getName().equals(metaData.get(key))) {
        String className = key.substring(REGISTRAR_KEY_PREFIX.length());
        try {
          registrars.put(className,
              (ComponentRegistrar) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
          // Any reflection failure throws here; the library logs and skips a registrar class it
          // can't find.
          throw new IllegalStateException("Could not load registrar " + className, e);
        }
      }
    }
    return registrars.values();
  }
}
