package pigeonsupport;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/** The pigeon encoding of errors in the older generators' form. */
public final class PigeonErrors {
    private PigeonErrors() {}

    /**
     * The older generators' reply, which url_launcher, shared_preferences, video_player and
     * firebase_core send: the exception's text, its class name and its cause.
     */
    public static ArrayList<Object> wrapErrorMessageFirst(Throwable exception) {
        return new ArrayList<>(Arrays.asList(exception.toString(), exception.getClass().getSimpleName(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)));
    }
}
