// Stand-in for firebase-config (Firebase is not served): the realtime config-update client's
// connection set-up (its stream URL and request headers); it opens no stream by itself.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.FirebaseOptions;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class ConfigRealtimeHttpClient {
  public final FirebaseOptions options;
  public final String namespace;
  public final String packageName;

  public ConfigRealtimeHttpClient(FirebaseOptions options, String namespace, String packageName) {
    this.options = options;
    this.namespace = namespace;
    this.packageName = packageName;
  }

  /** The stream endpoint of the project's namespace. */
  public String getRealtimeURL(String namespace) {
    return String.format("https://firebaseremoteconfigrealtime.googleapis.com/v1/projects/%s/namespaces/%s:streamFetchInvalidations",
        options.getGcmSenderId(), namespace);
  }

  /** A POST with the installation's auth token, the API key and the app's package. */
  public void setRequestParams(HttpURLConnection connection, String installationId, String installationAuthToken) throws ProtocolException {
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", installationAuthToken);
    connection.setRequestProperty("X-Goog-Api-Key", options.getApiKey());
    connection.setRequestProperty("X-Android-Package", packageName);
    connection.setRequestProperty("X-Accept-Response-Streaming", "true");
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setRequestProperty("Accept", "application/json");
  }
}
