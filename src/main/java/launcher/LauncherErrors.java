package launcher;

import java.util.ArrayList;

/** url_launcher' pigeon error reply: the exception's text, its class name and its cause. */
public final class LauncherErrors {
    private LauncherErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
        return errorList;
    }
}
