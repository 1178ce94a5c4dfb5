// Stand-in for Firebase Crashlytics (not served): the value class of a native binary image that a
// crash report lists (where it was loaded, its size, name and build id).
package com.google.firebase.crashlytics.internal.model;

public final class AutoValue_CrashlyticsReport_Session_Event_Application_Execution_BinaryImage {
  private final long baseAddress;
  private final long size;
  private final String name;
  private final String uuid;

  public AutoValue_CrashlyticsReport_Session_Event_Application_Execution_BinaryImage(long baseAddress, long size, String name, String uuid) {
    this.baseAddress = baseAddress;
    this.size = size;
    this.name = name;
    this.uuid = uuid;
  }

  public long getBaseAddress() {
    return baseAddress;
  }

  public long getSize() {
    return size;
  }

  public String getName() {
    return name;
  }

  public String getUuid() {
    return uuid;
  }
}
