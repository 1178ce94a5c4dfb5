// Stand-in for firebase-crashlytics (Firebase is not served): only the members that the project
// calls.
package com.google.firebase.crashlytics.internal.send;

import com.google.android.datatransport.Transport;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

/** The queue of crash reports waiting for the transport that sends them. */
public final class ReportQueue {
  public final Transport<CrashlyticsReport> transport;

  public ReportQueue(Transport<CrashlyticsReport> transport) {
    this.transport = transport;
  }
}
