/*
 * Carries an SDK error as an integer code plus a message, with constants naming some of the codes;
 * toString joins both for logs, so HVError(4, "denied") prints as HVError{4, denied}, and a null
 * message prints as null.
 */
package co.belrabex.hypersnapsdk.objects;

/** An SDK error: a code and a message. */
public class HVError {
  public static final int OPERATION_CANCELLED = 3;
  public static final int PERMISSION_DENIED = 4;
  public static final int NETWORK_ERROR = 12;
  public static final int LOW_STORAGE = 31;
  public static final int FACE_NOT_DETECTED = 22;
  public static final int GLARE_DETECTED = 33;

  private final int errorCode;
  private final String errorMessage;

  public HVError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public String toString() {
    return "HVError{" + errorCode + ", " + errorMessage + "}";
  }
}
