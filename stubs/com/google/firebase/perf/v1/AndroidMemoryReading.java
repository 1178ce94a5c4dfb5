// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.v1;

/** One reading of the app's memory use. */
public final class AndroidMemoryReading {
  private final long clientTimeUs;
  private final int usedAppJavaHeapMemoryKb;

  private AndroidMemoryReading(Builder builder) {
    clientTimeUs = builder.clientTimeUs;
    usedAppJavaHeapMemoryKb = builder.usedAppJavaHeapMemoryKb;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public long getClientTimeUs() {
    return clientTimeUs;
  }

  public int getUsedAppJavaHeapMemoryKb() {
    return usedAppJavaHeapMemoryKb;
  }

  public static final class Builder {
    private long clientTimeUs;
    private int usedAppJavaHeapMemoryKb;

    public Builder setClientTimeUs(long clientTimeUs) {
      this.clientTimeUs = clientTimeUs;
      return this;
    }

    public Builder setUsedAppJavaHeapMemoryKb(int usedAppJavaHeapMemoryKb) {
      this.usedAppJavaHeapMemoryKb = usedAppJavaHeapMemoryKb;
      return this;
    }

    public AndroidMemoryReading build() {
      return new AndroidMemoryReading(this);
    }
  }
}
