// Stand-in for play-services-measurement (not served): the app build's name for measurement's
// configuration content loader, which reads flag overrides from a content provider.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/** Where the flag overrides are read: the resolver, the provider's URI and the columns. */
public final class q2_2 {
  public static final String[] i = {"key", "value"};
  public final ContentResolver a;
  public final Uri b;

  public q2_2(ContentResolver resolver, Uri uri) {
    this.a = resolver;
    this.b = uri;
  }
}
