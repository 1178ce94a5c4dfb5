// Stand-in for firebase-messaging's app metadata (Firebase is not served): the app's version code,
// which a stored token is tied to.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;

public class Metadata {
  private final Context context;

  public Metadata(Context context) {
    this.context = context;
  }

  public synchronized String getAppVersionCode() {
    try {
      return Long.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
