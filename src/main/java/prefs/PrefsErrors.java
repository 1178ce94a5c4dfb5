package prefs;

import java.util.ArrayList;

/** shared_preferences' pigeon error reply: the exception's text, its class name and its cause. */
public final class PrefsErrors {
    private PrefsErrors() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
        return errorList;
    }
}
