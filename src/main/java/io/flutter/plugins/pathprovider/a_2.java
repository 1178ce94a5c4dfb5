package io.flutter.plugins.pathprovider;

import android.util.Log;

import java.util.ArrayList;

/** The path_provider plugin's generated messages: error wrapping and the storage directories. */
public class a_2 {
    /** Wraps an error the way Dart reads it: [code, message, details]. */
    public static ArrayList<Object> a(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /** StorageDirectory: the shared storage directories, in the order Dart numbers them. */
    public enum c_2 {
        ROOT,
        MUSIC,
        PODCASTS,
        RINGTONES,
        ALARMS,
        NOTIFICATIONS,
        PICTURES,
        MOVIES,
        DOWNLOADS,
        DCIM,
        DOCUMENTS
    }
}
