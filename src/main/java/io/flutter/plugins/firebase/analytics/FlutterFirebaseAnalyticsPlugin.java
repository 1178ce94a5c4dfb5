package io.flutter.plugins.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** firebase_analytics' host side: the app's FirebaseAnalytics and Dart's maps as Bundles. */
public final class FlutterFirebaseAnalyticsPlugin {
  public final FirebaseAnalytics analytics;

  public FlutterFirebaseAnalyticsPlugin(Context context) {
    this.analytics = FirebaseAnalytics.getInstance(context);
  }

  /** Dart values as Bundle values: strings, numbers and booleans as they are, maps as Bundles,
   * lists of maps as Bundle lists; null for a null map. */
  public static Bundle toBundle(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    Bundle bundle = new Bundle();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value instanceof String) {
        bundle.putString(key, (String) value);
      } else if (value instanceof Integer) {
        bundle.putLong(key, (Integer) value);
      } else if (value instanceof Long) {
        bundle.putLong(key, (Long) value);
      } else if (value instanceof Double) {
        bundle.putDouble(key, (Double) value);
      } else if (value instanceof Boolean) {
        bundle.putBoolean(key, (Boolean) value);
      } else if (value == null) {
        bundle.putString(key, null);
      } else if (value instanceof Map) {
        bundle.putParcelable(key, toBundle((Map<String, Object>) value));
      } else if (value instanceof List) {
        ArrayList<Bundle> items = new ArrayList<>();
        for (Object item : (List<?>) value) {
          if (!(item instanceof Map)) {
            throw new IllegalArgumentException("Unsupported value type in list for key " + key);
          }
          items.add(toBundle((Map<String, Object>) item));
        }
        bundle.putParcelableArrayList(key, items);
      } else {
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getCanonicalName());
      }
    }
    return bundle;
  }
}
