// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.v1;

/** One reading of the CPU time that the app used, in user and system mode. */
public final class CpuMetricReading {
  private final long clientTimeUs;
  private final long userTimeUs;
  private final long systemTimeUs;

  private CpuMetricReading(Builder builder) {
    clientTimeUs = builder.clientTimeUs;
    userTimeUs = builder.userTimeUs;
    systemTimeUs = builder.systemTimeUs;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public long getClientTimeUs() {
    return clientTimeUs;
  }

  public long getUserTimeUs() {
    return userTimeUs;
  }

  public long getSystemTimeUs() {
    return systemTimeUs;
  }

  public static final class Builder {
    private long clientTimeUs;
    private long userTimeUs;
    private long systemTimeUs;

    public Builder setClientTimeUs(long clientTimeUs) {
      this.clientTimeUs = clientTimeUs;
      return this;
    }

    public Builder setUserTimeUs(long userTimeUs) {
      this.userTimeUs = userTimeUs;
      return this;
    }

    public Builder setSystemTimeUs(long systemTimeUs) {
      this.systemTimeUs = systemTimeUs;
      return this;
    }

    public CpuMetricReading build() {
      return new CpuMetricReading(this);
    }
  }
}
