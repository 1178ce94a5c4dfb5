// Stand-in for firebase-perf's NetworkRequestMetricBuilder (Firebase is not served): collects the
// fields of one network request's metric. Only the members that the project calls.
package com.google.firebase.perf.metrics;

public final class NetworkRequestMetricBuilder {
  public final String url;
  public final String httpMethod;
  public Integer responseCode;
  public Long requestPayloadBytes;
  public String responseContentType;
  public Long responsePayloadBytes;

  public NetworkRequestMetricBuilder(String url, String httpMethod) {
    this.url = url;
    this.httpMethod = httpMethod;
  }

  public NetworkRequestMetricBuilder setResponseCode(int code) {
    responseCode = code;
    return this;
  }

  public NetworkRequestMetricBuilder setRequestPayloadBytes(long bytes) {
    requestPayloadBytes = bytes;
    return this;
  }

  public NetworkRequestMetricBuilder setResponseContentType(String contentType) {
    responseContentType = contentType;
    return this;
  }

  public NetworkRequestMetricBuilder setResponsePayloadBytes(long bytes) {
    responsePayloadBytes = bytes;
    return this;
  }
}
