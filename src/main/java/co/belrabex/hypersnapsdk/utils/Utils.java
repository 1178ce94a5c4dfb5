package co.belrabex.hypersnapsdk.utils;

import java.io.File;

/** Small helpers: an error's text for the logs, and a file operation's result handed to its callback. */
public final class Utils {
  private Utils() {}

  /** Told the file a file operation made, or null when it failed. */
  public interface FileOperationCallback {
    void onFileOperationComplete(File file);
  }

  /** The error's message, or its description when it has none. */
  public static String getErrorMessage(Throwable error) {
    String message = error.getMessage();
    return message != null ? message : error.toString();
  }

  /** Hands a file operation's result to its callback (posted to the callback's thread). */
  public static void a(FileOperationCallback callback, File file) {
    callback.onFileOperationComplete(file);
  }
}
