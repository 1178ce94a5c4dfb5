// Stand-in for firebase-crashlytics (Firebase is not served): a source of breadcrumbs.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
  void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
