// Stand-in for Firebase Crashlytics (not served): only the parts of a crash report that the project
// reads and builds.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
  /** The files sent with a report. */
  public abstract static class FilesPayload {
    /** One file: its name and contents. */
    public abstract static class File {
      public abstract String getFilename();

      public abstract byte[] getContents();
    }
  }
}
