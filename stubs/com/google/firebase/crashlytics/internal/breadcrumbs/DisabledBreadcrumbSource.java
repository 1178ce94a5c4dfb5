// Stand-in for firebase-crashlytics (Firebase is not served): the source while there is none;
// its handlers never get a breadcrumb.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public final class DisabledBreadcrumbSource implements BreadcrumbSource {
  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    android.util.Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumb events.");
  }
}
