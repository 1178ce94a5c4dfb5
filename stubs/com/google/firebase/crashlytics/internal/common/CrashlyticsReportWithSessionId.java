// Stand-in for firebase-crashlytics (Firebase is not served): a finished crash report's session id
// and the file it was read from.
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

public final class CrashlyticsReportWithSessionId {
  private final String sessionId;
  private final File reportFile;

  private CrashlyticsReportWithSessionId(String sessionId, File reportFile) {
    this.sessionId = sessionId;
    this.reportFile = reportFile;
  }

  public static CrashlyticsReportWithSessionId create(String sessionId, File reportFile) {
    return new CrashlyticsReportWithSessionId(sessionId, reportFile);
  }

  public String getSessionId() {
    return sessionId;
  }

  public File getReportFile() {
    return reportFile;
  }
}
