package io.flutter.plugins.sharedpreferences;

import android.util.Log;

import java.util.ArrayList;

/** The plugin's pigeon error wrapping: [code, message, details] as Dart reads them. */
public class Messages {
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }
}
