// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.v1;

/** A finished trace: its name, and its start on the wall clock and its length, in microseconds. */
public final class TraceMetric {
  private final String name;
  private final long clientStartTimeUs;
  private final long durationUs;

  private TraceMetric(Builder builder) {
    name = builder.name;
    clientStartTimeUs = builder.clientStartTimeUs;
    durationUs = builder.durationUs;
  }

  public String getName() {
    return name;
  }

  public long getClientStartTimeUs() {
    return clientStartTimeUs;
  }

  public long getDurationUs() {
    return durationUs;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private String name = "";
    private long clientStartTimeUs;
    private long durationUs;

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setClientStartTimeUs(long clientStartTimeUs) {
      this.clientStartTimeUs = clientStartTimeUs;
      return this;
    }

    public Builder setDurationUs(long durationUs) {
      this.durationUs = durationUs;
      return this;
    }

    public TraceMetric build() {
      return new TraceMetric(this);
    }
  }
}
