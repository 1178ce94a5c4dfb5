// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

/** A player operation that did not finish in time. */
public final class ExoTimeoutException extends RuntimeException {
  public static final int TIMEOUT_OPERATION_UNDEFINED = 0;
  public static final int TIMEOUT_OPERATION_RELEASE = 1;
  public static final int TIMEOUT_OPERATION_SET_FOREGROUND_MODE = 2;
  public static final int TIMEOUT_OPERATION_DETACH_SURFACE = 3;

  public final int timeoutOperation;

  public ExoTimeoutException(int timeoutOperation) {
    super(getErrorMessage(timeoutOperation));
    this.timeoutOperation = timeoutOperation;
  }

  private static String getErrorMessage(int timeoutOperation) {
    switch (timeoutOperation) {
      case TIMEOUT_OPERATION_RELEASE:
        return "Player release timed out.";
      case TIMEOUT_OPERATION_SET_FOREGROUND_MODE:
        return "Setting foreground mode timed out.";
      case TIMEOUT_OPERATION_DETACH_SURFACE:
        return "Detaching surface timed out.";
      default:
        return "Undefined timeout.";
    }
  }
}
