package co.belrabex.hypersnapsdk.utils;

/** The KYC SDK's helpers. */
public final class Utils {
    private Utils() {}

    /** An error's message, or its class name when it has none. */
    public static String getErrorMessage(Throwable error) {
        String message = error.getMessage();
        return message != null ? message : error.getClass().getName();
    }
}
