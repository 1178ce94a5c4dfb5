package co.belrabex.hypersnapsdk.utils;

/** The KYC SDK's helpers. */
public final class Utils {
    private Utils() {}

    /** An error's message, or its class name when it has none. */
    public static String getErrorMessage(Throwable error) {
        String message = error.getMessage();
        return message != null ? message : error.getClass().getName();
    }

    /** Told the file a file operation made, or null when it failed. */
    public interface FileOperationCallback {
        void onFileOperationComplete(java.io.File file);
    }

    /** Hands a file operation's result to its callback (posted to the callback's thread). */
    public static void a(FileOperationCallback callback, java.io.File file) {
        callback.onFileOperationComplete(file);
    }
}
