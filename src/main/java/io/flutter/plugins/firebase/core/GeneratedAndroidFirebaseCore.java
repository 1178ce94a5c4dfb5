package io.flutter.plugins.firebase.core;

/** firebase_core's pigeon messages, as far as the plugins use them. */
public final class GeneratedAndroidFirebaseCore {
  private GeneratedAndroidFirebaseCore() {}

  /** The reply to an asynchronous host call: its value or its failure. */
  public interface Result<T> {
    void success(T result);

    void error(Throwable error);
  }
}
