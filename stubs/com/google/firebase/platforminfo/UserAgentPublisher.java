// Stand-in for firebase-common (Firebase is not served): the SDKs' user-agent string.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
  String getUserAgent();
}
