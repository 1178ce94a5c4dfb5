// Stand-in for the clearcut library's phenotype flags (not served): loads the flag values that the
// phenotype content provider publishes at a URI; the caller caches the map in e under the lock d.
package com.google.android.gms.internal.clearcut;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public final class ConfigurationContentLoader {
  private final ContentResolver resolver;
  private final Uri uri;
  /** The lock over e. */
  public final Object d = new Object();
  /** The loaded values, or null before the first load. */
  public volatile Map<String, Object> e;

  public ConfigurationContentLoader(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  /** Reads every key and value row of the provider; no provider gives an empty map. */
  public Map<String, Object> b() {
    Map<String, Object> values = new HashMap<>();
    Cursor cursor = resolver.query(uri, new String[] {"key", "value"}, null, null, null);
    if (cursor == null) {
      return values;
    }
    try {
      while (cursor.moveToNext()) {
        values.put(cursor.getString(0), cursor.getString(1));
      }
    } finally {
      cursor.close();
    }
    return values;
  }
}
