// Stand-in for Firebase Crashlytics (not served): the value class of a report's file.
package com.google.firebase.crashlytics.internal.model;

import java.util.Arrays;

public final class AutoValue_CrashlyticsReport_FilesPayload_File extends CrashlyticsReport.FilesPayload.File {
  private final String filename;
  private final byte[] contents;

  /**
   * Takes the name and contents unchecked, while the library's builder throws when either is
   * missing.
   */
  public AutoValue_CrashlyticsReport_FilesPayload_File(String filename, byte[] contents) {
    this.filename = filename;
    this.contents = contents;
  }

  @Override
  public String getFilename() {
    return filename;
  }

  @Override
  public byte[] getContents() {
    return contents;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CrashlyticsReport.FilesPayload.File)) {
      return false;
    }
    CrashlyticsReport.FilesPayload.File file = (CrashlyticsReport.FilesPayload.File) other;
    return filename.equals(file.getFilename()) && Arrays.equals(contents, file.getContents());
  }

  @Override
  public int hashCode() {
    return (filename.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(contents);
  }

  @Override
  public String toString() {
    return "File{filename=" + filename + ", contents=" + Arrays.toString(contents) + "}";
  }
}
