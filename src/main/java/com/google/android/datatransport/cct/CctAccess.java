// Accessor (not part of transport-backend-cct): opens CctTransportBackend's package-private upload
// request and response, and the backend's private encoder and read timeout, to the CCT upload of
// io.flutter.plugins.camerax.MultiCallbackHandler.sendRequest.
package com.google.android.datatransport.cct;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;
import java.lang.reflect.Field;
import java.net.URL;

public final class CctAccess {
  private CctAccess() {}

  public static URL url(Object request) {
    return ((CctTransportBackend.HttpRequest) request).url;
  }

  public static BatchedLogRequest requestBody(Object request) {
    return ((CctTransportBackend.HttpRequest) request).requestBody;
  }

  public static String apiKey(Object request) {
    return ((CctTransportBackend.HttpRequest) request).apiKey;
  }

  public static DataEncoder dataEncoder(Object backend) {
    return (DataEncoder) field(backend, "dataEncoder");
  }

  public static int readTimeout(Object backend) {
    return (Integer) field(backend, "readTimeout");
  }

  /** The backend's HttpResponse: the status, the redirect target and the next request's wait. */
  public static Object response(int code, URL redirectUrl, long nextRequestMillis) {
    return new CctTransportBackend.HttpResponse(code, redirectUrl, nextRequestMillis);
  }

  private static Object field(Object backend, String name) {
    try {
      Field field = CctTransportBackend.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get((CctTransportBackend) backend);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
