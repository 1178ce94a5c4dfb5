// Stand-in for firebase-crashlytics (Firebase is not served): takes breadcrumbs for the log.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
  void handleBreadcrumb(String breadcrumb);
}
