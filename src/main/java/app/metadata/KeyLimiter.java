package app.metadata;

/** Keeps Crashlytics keys and values within their size limit. */
public final class KeyLimiter {
  private KeyLimiter() {}

  /** The value trimmed and cut to maxLength characters; null stays null. */
  public static String sanitize(int maxLength, String value) {
    if (value == null) {
      return null;
    }
    String trimmed = value.trim();
    return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
  }
}
